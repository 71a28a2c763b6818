/*
 * Loads examples/ball.sqx through Viewer from a file URI, from a zip on disk and from a local HTTP
 * server. Each time checkLoaded reads the application's header name, its topic browser, the two
 * interfaces of the first topic and the energy that the data server holds. A missing file must
 * make the constructor throw IOException.
 */
package sqv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class ViewerTest
{
	private static final File EXAMPLE = new File( "examples/ball.sqx" );

	private static void checkLoaded( Viewer viewer )
	{
		assertEquals( "Falling ball", viewer.getApplication().getHeader().getName() );
		assertTrue( viewer.getApplication().hasTopicBrowser() );
		assertEquals( 2, viewer.getApplication().getTopic( 0 ).getInterfaces().size() );
		double energy = ModelVariable.find( viewer.getDataServer().getVariables( "" ), "energy" ).getValue();
		// Energy must already be 9.81 * 50 = 490.5, so loading also computes the model's outputs.
		assertEquals( 9.81 * 50, energy, 1e-9 );
	}

	@Test
	void loadsTheExampleAndComputesItsOutputs() throws Exception
	{
		checkLoaded( new Viewer( EXAMPLE.toURI() ) );
	}

	@Test
	void loadsTheExampleFromAZipOnDiskAndOverHttp( @TempDir Path folder ) throws Exception
	{
		File zip = folder.resolve( "ball.zip" ).toFile();
		try( ZipOutputStream out = new ZipOutputStream( new FileOutputStream( zip ) ) )
		{
			out.putNextEntry( new ZipEntry( "ball.sqx" ) );
			out.write( Files.readAllBytes( EXAMPLE.toPath() ) );
			// LICENSE is an extra, empty entry, so the viewer has to find the .sqx entry among
			// other files.
			out.putNextEntry( new ZipEntry( "LICENSE" ) );
		}
		checkLoaded( new Viewer( zip.toURI() ) );

		// Port 0 lets the system choose a free port; getAddress reads it back for the URIs.
		HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		// The handler ignores the request path and serves the zip for every path, so both URIs
		// below get the same bytes.
		server.createContext( "/", exchange -> {
			byte[] body = Files.readAllBytes( zip.toPath() );
			exchange.sendResponseHeaders( 200, body.length );
			exchange.getResponseBody().write( body );
			exchange.close();
		} );
		server.start();
		try
		{
			checkLoaded( new Viewer( new URI( "http://127.0.0.1:" + server.getAddress().getPort() + "/apps/ball.zip" ) ) );
			// A dot in a folder name and no extension must still load as the zip.
			checkLoaded( new Viewer( new URI( "http://127.0.0.1:" + server.getAddress().getPort() + "/apps.v2/ball" ) ) );
		}
		finally
		{
			// Stops the server even when a check fails.
			server.stop( 0 );
		}
	}

	@Test
	void aMissingFileIsRefused()
	{
		assertThrows( IOException.class, () -> new Viewer( new File( "examples/none.sqx" ).toURI() ) );
	}
}

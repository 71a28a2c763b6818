/*
 * Static helpers for zip archives: detect one, open a single entry as a stream from a local file
 * or a URL, list entry names by extension, and extract a whole archive into a folder. The lookups
 * read entries in order through ZipInputStream and stop at the first name that matches ignoring
 * case. Extraction goes through ZipFile, hands byte copying to copyInputStream and clearing the
 * target folder to deleteDirectory. Failures are mostly reported as null, false or a shorter list
 * rather than thrown.
 */
package utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtilities {

    // Checks if a file is a zip file
    public static boolean isZip(String path)
    {
        // A path counts as a zip only if ZipFile can open it and it holds at least one entry. An
        // empty archive and any read error both give false.
        boolean returnValue = true;
        try (ZipFile zf = new ZipFile(path))
        {
            if (zf.size() == 0)
            {
                returnValue = false;
            }
        } catch (ZipException e)
        {
            returnValue = false;
        } catch (IOException e)
        {
            returnValue = false;
        }

        return returnValue;
    }

    public static boolean isZip(URI fileURI)
    {
        boolean returnValue = true;
        // new File(URI) accepts only a file-scheme URI, so this overload applies to local files
        // alone.
        File file = new File(fileURI);
        try (ZipFile zf = new ZipFile(file))
        {
            if (zf.size() == 0)
            {
                returnValue = false;
            }
        } catch (ZipException e)
        {
            returnValue = false;
        } catch (IOException e)
        {
            returnValue = false;
        }

        return returnValue;

    }

    public static InputStream getInputStream(URI fileURI, String name)
    {
        File file = new File(fileURI);
        InputStream stream = null;
        try
        {
            ZipInputStream zipStream = new ZipInputStream(new FileInputStream(file));
            ZipEntry entry;
            String entryname;
            while ((entry = zipStream.getNextEntry()) != null)
            {
                entryname = entry.getName();
                if (entryname.equalsIgnoreCase(name))
                {
                    // The returned stream is the ZipInputStream itself, positioned at the start of
                    // the matched entry. Reading it yields that entry's bytes until the entry
                    // ends, and the caller owns it and must close it.
                    stream = zipStream;
                    break;
                }
            }
            // The stream is closed here only when nothing matched, and the null result then means
            // not found.
            if (stream == null)
                zipStream.close();

        } catch (ZipException e)
        {
            return null;
        } catch (IOException e)
        {
            return null;
        } catch (Exception e)
        {

        }
        // Exceptions other than ZipException and IOException are swallowed, and the method returns
        // whatever stream it had found before they occurred.
        return stream;
    }

    public static InputStream getInputStream(URL fileURL, String name)
    {
        InputStream stream = null;
        try
        {
            // The download is read sequentially, so every entry before the match is read from the
            // network as well.
            ZipInputStream zipStream = new ZipInputStream(fileURL.openStream());
            ZipEntry entry;
            String entryname;
            while ((entry = zipStream.getNextEntry()) != null)
            {
                entryname = entry.getName();
                if (entryname.equalsIgnoreCase(name))
                {
                    stream = zipStream;
                    break;
                }
            }
            if (stream == null)
                zipStream.close();

        } catch (ZipException e)
        {
            return null;
        } catch (IOException e)
        {
            return null;
        } catch (Exception e)
        {

        }
        return stream;
    }

    public static ArrayList<String> getFileNamesByExtension(URI fileURI, String extension)
    {

        ArrayList<String> fileNames = new ArrayList<String>();
        // With extension "sqx" the pattern is ^.+\.(sqx)$: at least one character, a dot, then the
        // extension at the very end, matched case-sensitively. "a.sqx" and "dir/a.sqx" match,
        // while ".sqx" and "a.SQX" do not.
        String regex = "^.+\\.(" + extension + ")$";
        File file = new File(fileURI);

        try (ZipInputStream zipStream = new ZipInputStream(new FileInputStream(file)))
        {
            ZipEntry entry;
            String entryname;
            while ((entry = zipStream.getNextEntry()) != null)
            {
                entryname = entry.getName();
                if (entryname.matches(regex))
                {
                    // Names are added in archive order and keep any folder prefix.
                    fileNames.add(entryname);
                }
            }

        } catch (ZipException e)
        {

        } catch (IOException e)
        {

        } catch (Exception e)
        {

        }

        // A read failure ends the scan silently, and the result holds the names found so far,
        // possibly none.
        return fileNames;
    }

    /**
     * outputDir must end with a separator, because each entry name is appended to it directly.
     */
    public static boolean unZip(String inputPath, String outputDir)
    {

        File tmpFile = new File(outputDir);
        // Earlier contents are removed first. mkdir creates only the last folder, so the parent of
        // outputDir must already exist.
        deleteDirectory(tmpFile);
        if (!tmpFile.mkdir())
        {
            System.err.println("Could not create output directory : " + outputDir);
            return false;
        }

        try (ZipFile zipFile = new ZipFile(inputPath))
        {
            String destination = "";

            // Entries must stay inside the output directory
            String canonicalOutputDir = new File(outputDir).getCanonicalPath() + File.separator;

            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements())
            {
                ZipEntry entry = entries.nextElement();

                destination = outputDir + entry.getName();
                // Canonical resolution collapses "..", so an entry named "../x" resolves outside
                // the folder and is skipped. The appended separator stops a sibling such as "out2"
                // from passing the prefix test for "out".
                if (!new File(destination).getCanonicalPath().startsWith(canonicalOutputDir))
                {
                    System.err.println("Skipping entry outside output directory : " + entry.getName());
                    continue;
                }
                if (entry.isDirectory())
                {

                    tmpFile = new File(destination);
                    if (!tmpFile.mkdir())
                    {
                        System.err.println("Could not create directory : " + destination);
                        return false;
                    }
                } else
                {
                    // FileName yields the entry's parent folder with a trailing separator. Missing
                    // parents are created with mkdirs, since an archive can list a file before or
                    // without its folder entries.
                    FileName outputPath = new FileName(destination);

                    if (!FileName.dirExists(outputPath.getPath()))
                    {

                        tmpFile = new File(outputPath.getPath());
                        if (!tmpFile.mkdirs())
                        {
                            System.err.println("Could not create directory : " + outputPath.getPath());
                            return false;
                        }
                        System.out.println("Creating Directory: " + outputPath.getPath());
                    }

                    System.out.println("Extracting file: " + destination);
                    try
                    {
                        // A file that fails to extract is only logged; extraction continues and
                        // the method can still return true.
                        copyInputStream(zipFile.getInputStream(entry), new BufferedOutputStream(new FileOutputStream(destination)));
                    } catch (Exception e)
                    {
                        System.err.println("Could not extract file: " + destination);
                    }
                }
            }
        } catch (IOException ioe)
        {
            // If the archive cannot be opened or a canonical path cannot be resolved, the method
            // returns false and leaves the partly filled folder in place.
            return false;
        }
        return true;
    }

    public static final void copyInputStream(InputStream in, OutputStream out) throws IOException
    {
        // Copies in 1 KB chunks until read returns -1, then closes both streams, also on failure.
        byte[] buffer = new byte[1024];
        int len;

        try (in; out)
        {
            while ((len = in.read(buffer)) >= 0)
                out.write(buffer, 0, len);
        }
    }

    /**
     * Deletes contents depth-first, so each folder is empty before its own delete. The result
     * reflects only the deletion of path itself, and is false when path did not exist.
     */
    public static boolean deleteDirectory(File path)
    {
        if (path.exists())
        {
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory())
                {
                    deleteDirectory(files[i]);
                } else
                {
                    files[i].delete();
                }
            }
        }
        return (path.delete());
    }

}

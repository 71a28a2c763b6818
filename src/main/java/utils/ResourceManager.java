package utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

/**
 * Opens named resources from a file or http URI. The URI is either a plain file, whose folder
 * holds the resources, or a zip archive.
 */
public class ResourceManager
{
  URI m_resourceURI = null;
  URL m_resourceURL = null;
  FileName m_resourceFileName = null;
  /**
   * In secure mode a local zip is extracted once to a temp folder and read from disk. Otherwise
   * each entry is read straight from the archive.
   */
  boolean m_secure = true;

  // Dynamically set in InitializeResource()
  boolean m_isZip = false;
  /**
   * Set true only at the end of InitializeResource. Every accessor checks it first.
   */
  boolean m_resourceIsOk;
  boolean m_isFileScheme = false;
  boolean m_isHTTPScheme = false;

  String m_extractDirectory = null;

  public ResourceManager(URI resource, boolean secure)
  {
    m_resourceURI = resource;
    m_secure = secure;
    InitializeResource();
  }

  public String GetResourceName()
  {
    if (m_resourceIsOk)
    {
      if (m_isFileScheme)
      {
        return m_resourceFileName.getName();
      }
      else
      {
        // From the url path
        String name = m_resourceURL.getFile();
        // Takes the text between the last slash and the last dot, e.g. "/apps/demo.zip" gives
        // "demo".
        int dotpos = name.lastIndexOf(".");
        int slashpos = name.lastIndexOf("/");
        if (slashpos < 0)
          slashpos = 0;
        // Without a dot after the last slash, the name runs to the end.
        if (dotpos < slashpos)
          dotpos = name.length();
        return name.substring(slashpos, dotpos).replace("/", "").trim();
      }
    }
    return null;
  }

  public String GetApplicationName()
  {
    // Get the name of the first sqx file

    String applicationName = "";

    if (m_resourceIsOk)
    {
      // m_isZip is set only for the file scheme, so http resources always take this branch.
      if (!m_isZip)
      {
        // Not a zip file then return the name of the single file.
        return GetResourceName();
      }
      // The first .sqx entry in archive order names the application. With none, the result is an
      // empty string.
      ArrayList<String> fileNames = ZipUtilities.getFileNamesByExtension(m_resourceURI, "sqx");

      if (fileNames.size() > 0)
      {
        applicationName = fileNames.get(0);
        int dotpos = applicationName.lastIndexOf(".");
        int slashpos = applicationName.lastIndexOf("/");
        if (slashpos < 0)
          slashpos = 0;

        return applicationName.substring(slashpos, dotpos).replace("/", "").trim();
      }
    }
    return applicationName;
  }

  public InputStream GetInputStream(String resource)
  {
    if (!m_resourceIsOk)
    {
      System.out.println("ResourceManager is not initialzed ok");
      return null;
    }

    InputStream stream = null;

    // Entry names inside the zip use backslashes as separators
    if (m_isZip)
    {
      // Only file-scheme archives reach this, because m_isZip stays false for http.
      resource = resource.replace("/", "\\");
    }

    // Now we need to consider several cases
    if (m_isHTTPScheme)
    {
      // An http resource is always read as a zip stream. On every call it is downloaded and
      // scanned entry by entry.
      stream = ZipUtilities.getInputStream(m_resourceURL, resource);
    }

    // The resource is a file and when it's a zip file we need to consider
    // if we should use secure mode
    if (m_isFileScheme)
    {
      if (!m_isZip)
      {
        stream = GetInputStreamFileNoZip(resource);
      } else
      {
        if (m_secure)
        {
          // Relies on UnzipResource having run during initialization.
          stream = GetInputStreamFileUnzippedToDisk(resource);
        } else
        {
          stream = GetInputStreamFileUnzippedToMemory(resource);
        }
      }
    }
    if (stream == null)
    {
      System.out.println("Resource could not be found : " + resource);
    }
    return stream;
  }

  private InputStream GetInputStreamFileNoZip(String resource)
  {

    FileInputStream stream = null;
    try
    {
      // getPath() already ends with a separator
      stream = new FileInputStream(m_resourceFileName.getPath() + resource);
    } catch(FileNotFoundException e)
    {
      stream = null;
    }
    return stream;
  }

  private InputStream GetInputStreamFileUnzippedToDisk(String resource)
  {
    FileInputStream stream = null;
    try
    {
      // We have already unzipped our resource so we only need to get the file
      // stream

      stream = new FileInputStream(m_extractDirectory + resource);
    } catch(FileNotFoundException e)
    {
      stream = null;
    }
    return stream;
  }

  private InputStream GetInputStreamFileUnzippedToMemory(String resource)
  {
    return ZipUtilities.getInputStream(m_resourceURI, resource);
  }

  private void InitializeResource()
  {
    // Cleared first, so any early return leaves the manager unusable.
    m_resourceIsOk = false;
    // Is the resource URI specified by file or http

    String scheme = m_resourceURI.getScheme();
    // A relative URI has no scheme.
    if (scheme == null)
    {
      System.err.println("No valid scheme in URI : " + m_resourceURI.toString());
      return;
    }

    // Schemes are compared ignoring case. Anything other than file or http, such as https, is
    // rejected below.
    if (scheme.compareToIgnoreCase("file") == 0)
    {
      m_resourceFileName = new FileName(m_resourceURI);
      if (!m_resourceFileName.fileExists())
      {
        System.err.println("Resource does not exist : " + m_resourceFileName.getFullPath());
        return;
      }

      if (!m_resourceFileName.canRead())
      {
        System.err.println("Resource cannot be read : " + m_resourceFileName.getFullPath());
        return;
      }

      m_isZip = ZipUtilities.isZip(m_resourceURI);

      // In secure mode the zip is unzipped to disk
      if (m_secure && m_isZip)
      {
        UnzipResource();
      }
      m_isFileScheme = true;
    }

    if (scheme.compareToIgnoreCase("http") == 0)
    {
      try
      {
        m_resourceURL = m_resourceURI.toURL();
      } catch(MalformedURLException e)
      {
        System.err.println("URL is not valid : " + m_resourceURI.toString());
        return;
      };
      m_isHTTPScheme = true;
    }

    if (!m_isFileScheme && !m_isHTTPScheme)
    {
      System.err.println("Scheme is not supported : " + scheme);
      return;
    }

    System.out.println("Resource URL is initialized");
    m_resourceIsOk = true;
  }

  private void UnzipResource()
  {
    // The temp folder is named after the archive's base name, e.g. "demo.zip" gives "<tmp>/demo/".
    // unZip deletes its previous contents first. A failed extraction is only logged, and the
    // manager still reports ok.
    m_extractDirectory = System.getProperty("java.io.tmpdir") + File.separator + m_resourceFileName.getName()
      + File.separator;

    System.out.println("Resource will be extracted to : " + m_extractDirectory);
    if (ZipUtilities.unZip(m_resourceFileName.getFullPath(), m_extractDirectory))
    {
      System.out.println(m_resourceFileName.getFullName() + " was successfully unzipped");
    }
  }
}

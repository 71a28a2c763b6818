/*
 * Splits a file path into its name, extension, folder and full path, and reports whether the file
 * exists and can be read. The String constructor canonicalizes the path first. The URI constructor
 * accepts only the file scheme and otherwise leaves every part null. Both derive the parts through
 * assign, which fixPath runs again after it swaps in a fallback file.
 */
package utils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

public class FileName {
    private File m_file;
    String m_name;
    String m_fullName;
    String m_ext;
    String m_path;
    String m_fullPath;

    public FileName(String path) {
        initializeToNull();
        try {
            // Canonicalizing resolves a relative path against the working directory and removes
            // "." and "..". On IOException every part stays null.
            m_file = new File(path).getCanonicalFile();
            assign();
        } catch (IOException e) {
            System.err.println(e);
        }
    }

    public FileName(URI fileURI) {
        // The scheme comparison is case-sensitive, so only a lower-case "file" scheme is accepted.
        if (fileURI.getScheme().compareTo("file") == 0) {
            m_file = new File(fileURI);
            assign();
        } else
            System.out.println("FileName(URI) only file: scheme is supported, incorrect scheme : " + fileURI.getScheme());
    }

    private void initializeToNull() {
        m_file = null;
        m_fullName = null;
        m_name = null;
        m_ext = null;
        m_fullPath = null;
        m_path = null;
    }

    private void assign() {
        if (m_file != null) {
            try {
                m_fullName = m_file.getName();
                // The split is at the last dot, e.g. "model.v2.sqx" gives name "model.v2" and ext
                // "sqx". A name without a dot is all name, with an empty ext.
                int dotpos = m_fullName.lastIndexOf(".");
                m_name = dotpos < 0 ? m_fullName : m_fullName.substring(0, dotpos);
                m_ext = dotpos < 0 ? "" : m_fullName.substring(dotpos + 1);
                m_fullPath = m_file.getCanonicalPath();
                // m_path keeps the trailing separator, so callers can append a file name directly.
                // For example, "/home/u/model.sqx" gives "/home/u/".
                m_path = m_fullPath.substring(0, m_fullPath.lastIndexOf(java.io.File.separatorChar) + 1);
            } catch (IOException e) {
                System.err.println(e);
            }
        }
    }

    public String getName() {
        return m_name;
    }

    public String getFullName() {
        return m_fullName;
    }

    public String getExt() {
        return m_ext;
    }

    public String getPath() {
        return m_path;
    }

    public String getFullPath() {
        return m_fullPath;
    }

    public boolean fileExists() {
        if (m_file != null)
            return m_file.exists();
        else
            return false;
    }

    public boolean canRead() {
        if (m_file != null)
            return m_file.canRead();
        else
            return false;
    }

    /**
     * Returns true for any existing path, whether it is a file or a directory.
     */
    public static boolean dirExists(String path) {
        // Check if the directory exists.
        File file = new java.io.File(path);
        if (file.exists())
            return true;
        else
            return false;
    }

    public URI toURI() {
        return m_file.toURI();
    }

    public URL toURL() {
        URI fileURI = m_file.toURI();
        URL url = null;

        try {
            url = fileURI.toURL();
        } catch (MalformedURLException e) {
            System.err.println("URL can not be formed.");
        };
        return url;
    }

    public void fixPath(String name, String resource) {
        // Acts only when the file is missing. The fallback is user.dir, then a folder named after
        // user.dir's last segment plus ".res", then resource, then name. For example, user.dir
        // "/opt/app", resource "images" and name "a.png" give "/opt/app/app.res/images/a.png". If
        // that fallback does not exist either, the old file and parts are kept.
        if (!fileExists()) {
            // We try to fix the paths
            // e.g <user.dir>\<dirname>.res\<resource>\<name>
            String userDir = System.getProperty("user.dir");
            File file = new File(userDir);

            String newPath = userDir+File.separator+file.getName()+".res"+File.separator+resource+File.separator+name;
            file = new File(newPath);
            if(file.exists()) {
              m_file = file;
              assign();  
            }            
        }
    }

    @Override
    public String toString() {
        String returnString = "fullName : " + m_fullName + "\n";
        returnString += "name     : " + m_name + "\n";
        returnString += "ext      : " + m_ext + "\n";
        returnString += "fullPath : " + m_fullPath + "\n";
        returnString += "path     : " + m_path;
        return returnString;
    }
}

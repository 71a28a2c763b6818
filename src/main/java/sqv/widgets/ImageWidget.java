package sqv.widgets;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import utils.ResourceManager;

/**
 * Draws a user provided image
 *
 */

public class ImageWidget extends StaticWidget
{

    /**
     * A missing stream or a read failure shows a text label instead. Otherwise the image is
     * centred in a JLabel.
     */
    public ImageWidget(ResourceManager resourceManager, String fileName)
    {
        JLabel label = null;

        m_resourceManager = resourceManager;

        InputStream imageStream = m_resourceManager.GetInputStream(fileName);

        if (imageStream!=null)
        {
            // create the Icon and image
            try (imageStream)
            {
                // The image is read fully here, so the label needs no later loading. A format
                // that no reader decodes reads as null and counts as a read failure.
                BufferedImage bufferedImage = ImageIO.read(imageStream);
                if (bufferedImage == null)
                {
                    throw new IOException("no reader for " + fileName);
                }
                label = new JLabel(new ImageIcon(bufferedImage), SwingConstants.CENTER);
            }
            catch(IOException e)
            {
                System.err.println("image could not be loaded : " + fileName);

                label = new JLabel("Could not load image!");
            }
        }
        else
        {
            System.err.println("image could not be loaded : " + fileName);

            label = new JLabel("Could not load image!");
        }

        m_component = label;
    }
}

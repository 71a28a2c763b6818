package sqv.widgets;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import sqv.expression.ExpressionNode;

import utils.ResourceManager;

/**
 * Shows one of several images, selected at runtime by an expression
 *
 */

public class ImageAnimation  extends AnimationElement
{
    private boolean m_fitBounds;
    private boolean m_centreImage;
    private int m_imageCount;

    private ImageIcon[] m_images;
    private BufferedImage[] m_bufferedImages;

    private ExpressionNode m_imageSelection; // expression giving the current image number
    
    /**
     * There is one slot per path. An unreadable image leaves its slot null, and then only the
     * background and border are drawn.
     */
    public ImageAnimation(ResourceManager resourceManager, boolean fitBounds, boolean centreImage, ExpressionNode imageSelection, String [] paths)
    {
        m_resourceManager = resourceManager;

        m_fitBounds = fitBounds;
        m_centreImage = centreImage;
        m_imageSelection = imageSelection;

        m_imageCount = paths.length;

        // With no paths the arrays stay null, and painting never selects an image.
        if (m_imageCount > 0)
        {
            m_images = new ImageIcon[paths.length];
            m_bufferedImages = new BufferedImage[paths.length];

            // get a handle for each of the images
            for (int i = 0; i < paths.length; i++)
            {
                // A null stream leaves the slot null without a message.
                InputStream imageStream = m_resourceManager.GetInputStream(paths[i]);

                if (imageStream!=null)
                {
                    // create the image
                    try (imageStream)
                    {
                        m_bufferedImages[i] = ImageIO.read(imageStream);
                    }
                    catch(IOException e)
                    {
                        System.err.println("image could not be loaded : " + paths[i]);

                        m_bufferedImages[i] = null;
                    }
                }
            }
        }

        m_component = new ImageComponent();
    }




    /**
     * Draws at the placement position, not at 0,0.
     */
    private class ImageComponent extends JComponent
    {
        private static final long serialVersionUID = -5287331531885996222L;

        // inner class to draw additional elements

        public void paintComponent(Graphics g)
        {
            Graphics2D graphics = (Graphics2D)g;

            int xpos = m_placement.getXPosition();
            int ypos = m_placement.getYPosition();
            double dWidth = m_placement.getWidth();
            double dHeight = m_placement.getHeight();

            int width = (int) dWidth;
            int height = (int) dHeight;

            BufferedImage image = null;

            if (m_imageCount > 0)
                image = m_bufferedImages[getImageSelection()];

            // draw background
            graphics.setColor(m_colors.getBackground());

            graphics.fillRect(xpos, ypos, width, height);

            // draw a line round the perimiter
            float lineWidth = 0;

            // Negative widths count as zero, and zero draws no border.
            if (m_lineWidthExpression != null)
            {
                lineWidth = m_lineWidthExpression.getLineWidth();

                if (lineWidth < 0)
                    lineWidth = 0;
            }

            if (lineWidth!=0.0f)
            {
                graphics.setStroke(new BasicStroke(lineWidth));

                graphics.setColor(m_colors.getForeground());

                // draw border by slightly enlarging the bounds, with the line width rounded up

                int ihLineWidth = (int)Math.ceil(lineWidth/2);
                // Rounded up so the border lies outside the area. Example: width 3 gives half 2
                // and full 3, a rectangle from x-2 that is w+3 wide.
                int iLineWidth = (int)Math.ceil(lineWidth);

                graphics.drawRect(xpos - ihLineWidth, ypos - ihLineWidth, width + iLineWidth, height + iLineWidth);
            }

            if (image!=null)
            {
                // Smaller images keep their size, and can be centred. Example: 60 wide in 100
                // moves x by 20. Larger images are scaled into the area by drawImage.
                if (! m_fitBounds)
                {
                    // draw image as actual size
                    // if image is bigger than area, just paint on part of image that will fit in aread

                    int imageWidth = image.getWidth();
                    int imageHeight = image.getHeight();

                    // if image size is smaller, reduce width
                    if (imageWidth < width)
                    {
                        width = imageWidth;

                        if (m_centreImage)
                            xpos = (int) (xpos + 0.5*(dWidth - width));
                    }

                    // if image size is smaller, reduce height
                    if (imageHeight < height)
                    {
                        height = imageHeight;

                        if (m_centreImage)
                            ypos = (int) (ypos + 0.5*(dHeight - height));
                    }
                }

                graphics.drawImage(image, xpos, ypos, width, height, null);
            }
        }
    }


    /**
     * Update the current values of the widget
     *
     */
    public void update()
    {

    }

    /**
     * Rounds, then clamps to the slot range. Example: with 3 images, 2.6 gives 3, clamped to 2; -1
     * gives 0.
     */
    private int getImageSelection()
    {
        // convert from double to an int

        int selection = (int) Math.round(m_imageSelection.calculateDouble());

        // truncate values greater than and less than range
        if (selection >= m_images.length)
            selection = m_images.length - 1;

        if (selection < 0)
            selection = 0;

        return selection;
    }


    @Override
    protected boolean canChangeState()
    {
        return false;
    }

    @Override
    protected boolean needsUpdate()
    {
        return false;
    }
}

/*
 * Loads PNG images on demand from basePath plus index and caches them in a fixed table of 128
 * slots.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ImageBank {
   private Image[] images = new Image[128];
   private String basePath;

   /**
    * Valid indexes are 0 to 127. A failed load prints the error and returns null, and because the
    * slot stays empty, the next call tries again.
    */
   public Image getImage(int index) {
      if(this.images[index] == null) {
         try {
            this.images[index] = Image.createImage(this.basePath + index + ".png");
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      return this.images[index];
   }

   public ImageBank(String basePath) {
      this.basePath = basePath;
   }
}

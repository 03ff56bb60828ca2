/*
 * Shows text one page at a time with a typewriter reveal. Constructors split the text by the
 * column count and count pages; each paint draws the current page up to charsShown characters and
 * reveals one more until the page is full. update then either completes the page at once or, once
 * full, turns to the next.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PagedText extends Sprite {
   /**
    * One cell size serves as both character width and row height; it is measured once from the
    * font's width of a two-character string.
    */
   public static byte charWidth = (byte)Layers.font.stringWidth("Từ");
   private ColoredText[] lines;
   private int pageIndex;
   private int pageCount;
   private int rowsPerPage;
   private int colsPerPage;
   /**
    * Characters the next paint may draw; zeroed on page change.
    */
   private int charsShown;
   private int cellsPerPage;
   private int textX;
   private int textY;
   private boolean pageFull = false;

   public static final void setCellSize(int size) {
      charWidth = (byte)size;
   }

   private PagedText(ColoredText text, int width, int height, boolean flag) {
      // Example: a 12-pixel cell over 200 by 60 pixels gives 16 columns, 5 rows, 80 cells; a
      // height under one cell gives 0 rows and computePages divides by zero.
      this.colsPerPage = width / charWidth;
      this.rowsPerPage = height / charWidth;
      this.cellsPerPage = this.colsPerPage * this.rowsPerPage;
      this.lines = text.split(this.colsPerPage);
      this.computePages();
   }

   public PagedText(ColoredText text, int width, int height) {
      this(text, width, height, true);
   }

   public PagedText(String text, int width, int height) {
      this(new ColoredText(text), width, height, true);
   }

   /**
    * Each title string is split on its own, so every one starts on a new line; the resulting lines
    * are flattened into one array.
    */
   public PagedText(String[] title, int width, int height) {
      ColoredText[] arr = new ColoredText[title.length];

      for(int i = 0; i < title.length; ++i) {
         arr[i] = new ColoredText(title[i]);
      }

      // line width is fixed at 200 here
      this.colsPerPage = 200 / charWidth;
      this.rowsPerPage = height / charWidth;
      this.cellsPerPage = this.colsPerPage * this.rowsPerPage;
      Vector vector = new Vector();
      int j = 0;

      while(j < arr.length) {
         ColoredText text = arr[j];
         ColoredText[] split = text.split(this.colsPerPage);
         int k = 0;

         while(k < split.length) {
            vector.addElement(split[k]);
            ++k;
         }

         ++j;
      }

      ColoredText[] result = new ColoredText[vector.size()];
      vector.copyInto(result);
      this.lines = result;
      this.computePages();
   }

   /**
    * Ceiling division: 11 lines at 5 rows per page make 3 pages.
    */
   private void computePages() {
      this.pageCount = this.lines.length / this.rowsPerPage;
      if(this.lines.length % this.rowsPerPage != 0) {
         ++this.pageCount;
      }

   }

   public final void setPosition(int x, int y) {
      this.textX = x;
      this.textY = y;
   }

   /**
    * Always true, so Layers.enqueue never culls this text.
    */
   public final boolean collidesWith(int x, int y, int width, int height) {
      return true;
   }

   public final synchronized void paint(Graphics g, int x, int y) {
      int drawX = this.textX - x;
      int drawY = this.textY - y;
      int charDrawn = 0;
      int startLine = this.pageIndex * this.rowsPerPage;
      boolean draw = true;

      for(int j = 0; j < this.rowsPerPage && draw; ++j) {
         if(startLine + j >= this.lines.length) {
            return;
         }

         ColoredText line = this.lines[startLine + j];
         int cx = drawX;

         int i;
         for(i = 0; i < line.length(); ++i) {
            int colorIndex = line.levels[i];
            g.setColor(ColoredText.palette[colorIndex]);
            g.drawChar(line.chars[i], cx, drawY, 20);
            cx += line.widths[i];
            ++charDrawn;
            if(charDrawn >= this.charsShown) {
               draw = false;
               break;
            }
         }

         // True only when the row was drawn to its end; a break on the row's last character leaves
         // it false, so the flag turns true one paint later.
         this.pageFull = i == line.length();
         drawY += charWidth;
      }

      // reveal one more character on the next frame
      if(!this.pageFull) {
         ++this.charsShown;
      }

   }

   public final boolean hasNextPage() {
      return this.pageIndex + 1 < this.pageCount;
   }

   public final boolean isPageFull() {
      return this.pageFull;
   }

   public final boolean hasPrevPage() {
      if(this.pageIndex > 0) {
         return true;
      } else {
         return false;
      }
   }

   public final void nextPage() {
      if(this.hasNextPage()) {
         ++this.pageIndex;
         this.charsShown = 0;
         this.pageFull = false;
      }
   }

   public final void prevPage() {
      if(this.hasPrevPage()) {
         --this.pageIndex;
         this.charsShown = 0;
         this.pageFull = false;
      }
   }

   /**
    * Setting charsShown to cellsPerPage, the page's rows-times-columns capacity, lets the next
    * paint draw up to that many characters.
    */
   public final void update(boolean instant) {
      if(this.pageFull) {
         this.nextPage();
      } else {
         this.charsShown = this.cellsPerPage;
      }
   }
}

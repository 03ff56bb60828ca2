/*
 * Supplies the path separator used for resources, a forward slash.
 */
package unnamed;

public class ResourcePath {
   public String getSeparator() {
      return "/";
   }
}

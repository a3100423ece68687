/*
 * Constructing an instance prints a notice to standard output saying the class is no longer
 * needed.
 */
package unnamed;

public class DeprecatedArrayItem {
  static public boolean showWarning = true;
  public DeprecatedArrayItem () {
    if (showWarning) {
      System.out.println ("The MlArrayItem class has been removed.  In previous");
      System.out.println ("releases, the MlArray object would only hold objects");
      System.out.println ("of type MlArrayItem.  This restriction has been");
      System.out.println ("removed in this release and the MlArray class may");
      System.out.println ("hold any object, so there is no longer the need for");
      System.out.println ("the MlArrayItem class.  You can remove all references");
      System.out.println ("to it in your program and this message will go away");
    }
    // The static flag is cleared after the first construction, so later instances print nothing
    // unless showWarning is set back to true.
    showWarning = false;
  }
}

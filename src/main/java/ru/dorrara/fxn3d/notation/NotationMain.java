/*
 * Standalone launcher for the notation view. main starts the JavaFX application through launch,
 * and showMainWindow opens the notation action on the primary view context with an empty parameter
 * map.
 */
package ru.dorrara.fxn3d.notation;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.IgnoreStartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.app.service.exteditor.ExtensionType;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.fxn3d.action.ActionNotation;
import ru.dorrara.icons.enums.FontAwesome;
import ru.dorrara.tc.TaskContext;

public class NotationMain extends BaseApp{

  @Override
  protected void showMainWindow() {
    showViewNotation(getPrimaryViewContext(), null, Collections.emptyMap());
  }

  @Override
  public String getAppID() {
    return "XXI.PNOTATION";
  }
  
  public static void main(String[] args) {
    launch(args);
  }  
  
  @IgnoreStartMethod
  public static void showViewNotation(ViewContext vc, TaskContext tc, Map<String, Object> map) {
    // The result callback prints "=" followed by the resulting extend id to standard output. SQL
    // is the editor extension type, and the icon is the address-book glyph.
    ActionNotation.run(vc, null, a->System.out.println("="+a.getExtendId()), ExtensionType.SQL, FontAwesome.fa_address_book, "j0pa");  
  }  
  
}

/*
 * Deletes a node under the system preferences root and flushes the change, returning false if
 * either step throws and true otherwise.
 */
import com.install4j.runtime.util.PrimitiveWrapper;

import java.util.prefs.Preferences;

public class I4jScript_Internal_583 extends com.install4j.runtime.installer.helper.Script {

 

  private static final long serialVersionUID = 1L;

 
  private boolean eval(com.install4j.api.context.UninstallerContext context, com.install4j.api.actions.UninstallAction action) throws Exception {
    try {
      Preferences prefs = Preferences.systemRoot().node("com/intergral/fusionreactor");
      // removeNode drops the node together with its children, and flush then persists that removal
      // to the backing store.
      prefs.removeNode();
      prefs.flush();
    }
    catch(Exception e) {
      // Any exception becomes a false result instead of propagating to the caller.
      return false;
    
    }
    return true;
  }



  protected Object evaluate(Object[] parameters) throws Exception {
    return PrimitiveWrapper.wrap(eval((com.install4j.api.context.UninstallerContext) parameters[0],
        (com.install4j.api.actions.UninstallAction) parameters[1]));
  }
}

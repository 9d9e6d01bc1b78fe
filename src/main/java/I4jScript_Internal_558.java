/*
 * Waits for a local web server on the port stored in framPort by requesting /tomcat.html until it
 * answers HTTP 200 or the attempts run out. It returns true either way, so callers cannot tell a
 * ready server from a timeout.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;

import java.net.HttpURLConnection;
import java.net.URL;

public class I4jScript_Internal_558 extends com.install4j.runtime.installer.helper.Script
{

  //polls the tomcat page every 200 ms, at most 30 times

  private boolean eval(InstallerContext context, InstallAction action) throws Exception
  {

    String port = (String) context.getVariable("framPort");
    try
    {
      // i counts the milliseconds of sleep, from 0 to 5800. That gives 30 attempts and about six
      // seconds of waiting, plus the time each request takes.
      for (int i = 0; i < 6000; i += 200)
      {
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/tomcat.html").openConnection();
        con.setRequestMethod("GET");
        int code = -1;
        try
        {
          // A refused connection while the server is still starting throws here. code then stays
          // -1, so the loop sleeps and tries again.
          code = con.getResponseCode();
        } catch (Exception ex)
        {
        }
        con.disconnect();
        if (code == 200)
        {
          break;
        }
        else
        {
          try
          {
            Thread.sleep(200);
          } catch (Exception ex)
          {
          }
        }
      }
    } catch (Exception ex)
    {
    }
    return true;
  }
  protected Object evaluate(Object[] args) throws Exception
  {
    return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
  
  private static final long serialVersionUID = 1L;
}

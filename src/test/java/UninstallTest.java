/*
 * Checks uninstaller actions: refusing to uninstall while FRAM answers on the port in its
 * fram.conf, removing the preferences node, and reporting errors.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UninstallTest
{
    @TempDir
    File dir;

    @Test
    void theUninstallIsRefusedWhileFramRuns() throws Exception
    {
        // Stopped in finally, so the port is released even when an assertion fails.
        final HttpServer fram = Host.answering( "/tomcat.html" );
        try
        {
            Host.write( dir, "instance/FRAM/conf/fram.conf", "webserver.port=" + fram.getAddress().getPort() + "\n" );
            final String out = Host.run( "-c", "1\n", "sys.installationDir=" + dir + "\n", "I4jScript_Internal_579" );
            assertTrue( out.contains( "The FRAM service is still running. Stop it before uninstalling" ), out );
            assertTrue( out.contains( "I4jScript_Internal_579 -> false\n  isStillRunning = true" ), out );
        } finally
        {
            fram.stop( 0 );
        }
    }

    @Test
    void thePreferencesNodeIsRemoved() throws Exception
    {
        final String out = Host.console( "sys.installationDir=" + dir + "\nprogramGroup=FusionReactor\n", "I4jScript_Internal_559",
            "I4jScript_Internal_583" );
        assertTrue( out.contains( "I4jScript_Internal_583 -> true" ), out );
        // Only the fusionreactor node is removed; its parent com/intergral stays.
        assertTrue( new File( Host.prefs, ".systemPrefs/com/intergral" ).isDirectory() );
        assertFalse( new File( Host.prefs, ".systemPrefs/com/intergral/fusionreactor" ).exists() );
    }

    @Test
    void uninstallErrorsAreReported() throws Exception
    {
        // With an empty varfile, 586 returns false and the error message is printed.
        final String out = Host.console( "", "I4jScript_Internal_582", "I4jScript_Internal_586", "I4jScript_Internal_585" );
        assertTrue( out.contains( "I4jScript_Internal_586 -> false" ), out );
        assertTrue( out.contains( "Errors occurred while uninstalling FusionReactor. See the uninstaller log for details." ), out );
    }
}

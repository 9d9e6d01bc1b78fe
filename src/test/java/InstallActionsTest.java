/*
 * Runs the installer's script actions through Host against a temporary installation directory,
 * then checks the printed results and the files the actions change. Each test writes config files
 * under dir and passes varfile, which names that directory, along with any extra variable lines.
 * It then reads output where each action appears as 'name -> result', followed by indented
 * variable or wizard lines. A local HTTP server, started before every test, plays FRAM's Tomcat.
 * Tests point fram.conf's webserver.port at it, at a closed port, or at nothing, to cover the
 * running, silent and unknown cases.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallActionsTest
{
    /**
     * JUnit gives each test a fresh directory, which becomes the installation directory through
     * the sys.installationDir line in varfile.
     */
    @TempDir
    File dir;

    /** FRAM's Tomcat, answering on 127.0.0.1 */
    private HttpServer fram;

    /**
     * Variable lines for every Host call, rebuilt before each test; tests append further
     * name=value lines to it.
     */
    private String varfile;

    @BeforeEach
    void startFram() throws Exception
    {
        // Started before each test and stopped after it, so every test gets its own port. The one
        // test that replaces this server assigns the new one to fram, so stopFram stops the
        // replacement.
        fram = Host.answering( "/tomcat.html" );
        // The trailing newline lets tests concatenate more variable lines straight onto it.
        varfile = "sys.installationDir=" + dir + "\n";
    }

    @AfterEach
    void stopFram()
    {
        // Stops with no grace delay. After theInstanceManagerAddressAndLoginHash this is the
        // server its helper thread started, because that thread reassigns fram.
        fram.stop( 0 );
    }

    private void framConf( final String text ) throws Exception
    {
        // The FRAM port checks here read instance/FRAM/conf/fram.conf. A later call replaces the
        // earlier content, which framNotAnsweringOrWithoutAPort relies on.
        Host.write( dir, "instance/FRAM/conf/fram.conf", text );
    }

    @Test
    void anUpdateIsRefusedWhileFramRuns() throws Exception
    {
        // Pointing webserver.port at the live server is what makes FRAM count as running.
        framConf( "webserver.port=" + fram.getAddress().getPort() + "\n" );
        // The '1' line is the console answer after the refusal; 523 must then return false and
        // print isStillRunning = true.
        final String out = Host.run( "-c", "1\n", varfile, "I4jScript_Internal_523" );
        assertTrue( out.contains( "The FRAM service is still running. Stop it before updating" ), out );
        assertTrue( out.contains( "I4jScript_Internal_523 -> false\n  isStillRunning = true" ), out );
    }

    @Test
    void framNotAnsweringOrWithoutAPort() throws Exception
    {
        // Binding port 0 and closing the socket at once yields a port number with nothing
        // listening on it, so the FRAM check gets no answer.
        try( ServerSocket socket = new ServerSocket( 0 ) )
        {
            framConf( "webserver.port=" + socket.getLocalPort() + "\n" );
        }
        final String silent = Host.console( varfile, "I4jScript_Internal_523", "I4jScript_Internal_579" );
        // A port that nobody answers on counts as not running, so both checks pass with no
        // warning.
        assertTrue( silent.contains( "I4jScript_Internal_523 -> true" ) && silent.contains( "I4jScript_Internal_579 -> true" ), silent );

        // Without webserver.port the state is unknown: both actions warn, 523 still returns true
        // and 579 returns false.
        framConf( "name=FRAM\n" );
        final String noPort = Host.run( "-c", "\n1\n", varfile, "I4jScript_Internal_523", "I4jScript_Internal_579" );
        assertTrue( noPort.contains( "Setup could not tell whether the FRAM service is running. Make sure it is stopped before updating" ), noPort );
        assertTrue( noPort.contains( "before uninstalling, or not all files will be removed successfully" ), noPort );
        assertTrue( noPort.contains( "I4jScript_Internal_523 -> true" ) && noPort.contains( "I4jScript_Internal_579 -> false" ), noPort );
    }

    @Test
    void theInstalledFilesGoToTheChosenUser() throws Exception
    {
        // An empty file under tomcat is enough to observe the owner that each action sets.
        final File file = Host.write( dir, "tomcat/RELEASE-NOTES", "" );
        // 527 hands the files to nobody and 556 to root; reading the owner afterwards shows that
        // each change took effect.
        assertTrue( Host.console( varfile + "user=nobody\ngroup=nogroup\n", "I4jScript_Internal_527" ).contains( "527 -> true" ) );
        assertEquals( "nobody", Files.getOwner( file.toPath() ).getName() );
        assertTrue( Host.console( varfile + "user=root\ngroup=root\n", "I4jScript_Internal_556" ).contains( "556 -> true" ) );
        assertEquals( "root", Files.getOwner( file.toPath() ).getName() );

        // Read relative to the working directory; adding its settings plus a user that does not
        // exist makes both ownership actions return false.
        final String example = Files.readString( new File( "stubs/example.varfile" ).toPath() );
        final String unknown = Host.console( example + varfile + "user=nosuchuser\ngroup=root\n", "I4jScript_Internal_527", "I4jScript_Internal_556" );
        assertTrue( unknown.contains( "527 -> false" ) && unknown.contains( "556 -> false" ), unknown );
    }

    private File launcher() throws Exception
    {
        // The template has the placeholder line and an unprefixed exec line, both of which the
        // run-as actions rewrite.
        return Host.write( dir, "tomcat/bin/FRAMService", "#!/bin/sh\n#FR_RUN_AS_USER_PLACEHOLDER\n$INSTALL4J_JAVA_PREFIX exec \"$JAVA\" -jar fram.jar\n" );
    }

    @Test
    void theServiceLauncherRunsAsTheChosenUser() throws Exception
    {
        // Each row gives two action numbers, run in that order, then a prefix line and an exec
        // line that the rewritten launcher must contain. The su and SUCMDFILE rows quote the
        // command for -c; the sudo -u row leaves it bare.
        final String[][] platforms = {
            { "540", "541", "INSTALL4J_JAVA_PREFIX=\"$SUCMDFILE -s /bin/sh fruser -c \"", "$INSTALL4J_JAVA_PREFIX \"exec \\\"$JAVA\\\" -jar fram.jar\"" },
            { "543", "544", "INSTALL4J_JAVA_PREFIX=\"sudo -u fruser \"", "$INSTALL4J_JAVA_PREFIX exec \"$JAVA\" -jar fram.jar" },
            { "546", "547", "INSTALL4J_JAVA_PREFIX=\"su fruser -c \"", "$INSTALL4J_JAVA_PREFIX \"exec \\\"$JAVA\\\" -jar fram.jar\"" } };
        for( final String[] platform : platforms )
        {
            // Rewritten from the template on every pass, so each row starts from the placeholder
            // and not from the previous row's output.
            final File launcher = launcher();
            final String out = Host.console( varfile + "user=fruser\n", "I4jScript_Internal_" + platform[0], "I4jScript_Internal_" + platform[1] );
            assertTrue( out.contains( platform[1] + " -> true" ), out );
            final String text = Files.readString( launcher.toPath() );
            assertTrue( text.contains( "# run the FusionReactor daemon as user fruser" ) && text.contains( platform[2] ) && text.contains( platform[3] ), text );
            // No trace of the placeholder may remain, not even its _USER_ part.
            assertFalse( text.contains( "PLACEHOLDER" ) || text.contains( "_USER_" ), text );
        }
    }

    @Test
    void aMissingServiceLauncherFailsTheAction() throws Exception
    {
        // No launcher is written in this test, so every action pair runs against a missing file.
        final String out = Host.console( varfile + "user=fruser\n", "I4jScript_Internal_540", "I4jScript_Internal_541", "I4jScript_Internal_543",
            "I4jScript_Internal_544", "I4jScript_Internal_546", "I4jScript_Internal_547" );
        for( final String step : new String[] { "540", "543", "546" } )
        {
            // The first action of each pair throws FileNotFoundException, which is reported as
            // 'failed'; the second then returns false.
            assertTrue( out.contains( "I4jScript_Internal_" + step + " failed: java.io.FileNotFoundException" ), out );
        }
        for( final String step : new String[] { "541", "544", "547" } )
        {
            assertTrue( out.contains( "I4jScript_Internal_" + step + " -> false" ), out );
        }
    }

    @Test
    void theInstanceManagerAddressAndLoginHash() throws Exception
    {
        final int port = fram.getAddress().getPort();
        framConf( "webserver.port=" + port + "\n" );
        // The second field, admin, is the text that the expected hash below starts from.
        Host.write( dir, "instance/FRAM/conf/reactor.conf", "user.0=Administrator, admin\n" );
        // FRAM's service has started, but its Tomcat listens only a moment later, while 558 waits
        fram.stop( 0 );
        // After 2000 ms the thread restarts the server on the same port and reassigns fram. 558
        // has to keep waiting through that gap.
        final Thread listening = new Thread( () -> {
            try
            {
                Thread.sleep( 2000 );
                fram = Host.answering( "/tomcat.html", port );
            }
            catch( final Exception e )
            {
                // A Runnable cannot throw checked exceptions, so they are rethrown unchecked.
                throw new IllegalStateException( e );
            }
        } );
        listening.start();
        final String out = Host.console( varfile + "installType=firstInstall\n", "I4jScript_Internal_548", "I4jScript_Internal_558",
            "url=I4jScript_Internal_561" );
        final String location = "http://127.0.0.1:" + port + "/fusionreactor/finstance.cfm";
        final String hash = HexFormat.of().withUpperCase().formatHex( MessageDigest.getInstance( "MD5" ).digest( ( "admin" + location ).getBytes() ) );
        assertTrue( out.contains( "userHash = " + hash ), out );
        assertTrue( out.contains( "imURL = http://127.0.0.1:" + port + "/fusionreactor/fredirect.cfm?role=administrator&location=" + location
            + "&initial=scan&hash=" + hash ), out );
        assertTrue( out.contains( "I4jScript_Internal_558 -> true" ), out );
        // If the thread were still alive, 558 would have returned before the restarted server
        // answered.
        assertFalse( listening.isAlive(), "558 ended before FRAM answered" );
        assertTrue( out.contains( "url = http://127.0.0.1:" + port + "/fusionreactor/fhtml.cfm?mode=main" ), out );
    }

    @Test
    void theInstallationIsRecorded() throws Exception
    {
        new File( dir, "etc" ).mkdirs();
        final String out = Host.console( varfile + "programGroup=FusionReactor\n", "I4jScript_Internal_559", "I4jScript_Internal_563",
            "I4jScript_Internal_564" );
        assertTrue( out.contains( "I4jScript_Internal_564 -> true" ), out );
        final String properties = Files.readString( new File( dir, "etc/install.properties" ).toPath() );
        assertTrue( properties.contains( "FusionReactor-Version=4.5.0" ) && properties.contains( "Tomcat-Version=7.0.42" ), properties );
        // Preferences are checked as files under Host.prefs/.systemPrefs, following the node path
        // com/intergral/fusionreactor.
        final String prefs = Files.readString( new File( Host.prefs, ".systemPrefs/com/intergral/fusionreactor/prefs.xml" ).toPath() );
        assertTrue( prefs.contains( "<entry key=\"fusionreactor.home\" value=\"" + dir + "\"/>" ), prefs );
        assertTrue( prefs.contains( "<entry key=\"fusionreactor.version\" value=\"4.5.0\"/>" ), prefs );
    }

    @Test
    void theFinishScreenStartsFramAndOpensTheBrowser() throws Exception
    {
        // Empty mode and input strings; the checks read the wizard calls that the actions print.
        final String out = Host.run( "", "", varfile + "startFRAM$Boolean=true\nopenBrowser$Boolean=true\nconnectorPort$Long=8087\n",
            "I4jScript_Internal_518", "I4jScript_Internal_557", "I4jScript_Internal_565", "I4jScript_Internal_572", "I4jScript_Internal_573",
            "I4jScript_Internal_567", "I4jScript_Internal_562", "I4jScript_Internal_569", "I4jScript_Internal_571" );
        // 572 and 573 are expected to return false while the rest of this list succeeds; 562, 569
        // and 571 are checked only through the lines they print.
        for( final String result : new String[] { "518 -> true", "557 -> true", "565 -> true", "572 -> false", "573 -> false", "567 -> true" } )
        {
            assertTrue( out.contains( "I4jScript_Internal_" + result ), out );
        }
        assertTrue( out.contains( "wizard setNextButtonText(Start configuring instances)\n  wizard setCancelButtonVisible(false)" ), out );
        assertTrue( out.contains( "compositeFinishMessage = Setup has finished installing FusionReactor. The Instance Manager can be reached on port 8087." ), out );
        assertTrue( out.contains( "wizard setNextButtonText(Open Instance Manager)\n  form component 3687 setVisible(false)" ), out );
        assertTrue( out.contains( "FormComponent setVisible(false)" ), out );

        // A console run that declines the prompt with 'n': 518 returns false and the checkbox is
        // printed as still selected.
        final String declined = Host.run( "-c", "n\n", varfile + "startFRAM$Boolean=false\n", "I4jScript_Internal_518" );
        assertTrue( declined.contains( "I4jScript_Internal_518 -> false\n  JCheckBox tooltip=null selected=true" ), declined );
    }
}

import com.sun.net.httpserver.HttpServer;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

/**
 * Runs installer scripts through ScriptHost in a JVM of their own, as README's start command does: install4j's
 * console reads the process's standard input. System preferences go to a new temporary root each run.
 */
final class Host
{
    /** The system and user preferences root of the last run */
    static File prefs;

    private Host()
    {}

    /**
     * @param options ScriptHost's options, "-c" for console mode or "" for the GUI
     * @param answers what the user types
     * @param varfile the starting variables
     * @return what ScriptHost printed, its errors included
     */
    static String run( final String options, final String answers, final String varfile, final String... steps ) throws Exception
    {
        // ScriptHost gets the variables as a file path. The file goes when the test JVM exits.
        final File file = File.createTempFile( "host", ".varfile" );
        file.deleteOnExit();
        Files.writeString( file.toPath(), varfile );
        // A new root each run keeps runs apart. A test reads it after its run.
        prefs = Files.createTempDirectory( "prefs" ).toFile();
        // java.util.prefs falls back to java.home unless the system root's folder is there
        new File( prefs, ".systemPrefs" ).mkdir();
        // Uses the same java and classpath as the tests. Both preference roots share one folder,
        // each in its own subfolder. Headless mode lets GUI-mode runs start without a display.
        final List<String> command = new ArrayList<>( List.of( System.getProperty( "java.home" ) + "/bin/java", "-cp",
            System.getProperty( "java.class.path" ), "-Djava.util.prefs.systemRoot=" + prefs, "-Djava.util.prefs.userRoot=" + prefs,
            "-Djava.awt.headless=true", "ScriptHost" ) );
        // An empty string adds no option, which means GUI mode.
        if( !options.isEmpty() )
        {
            command.add( options );
        }
        // The argument order is options, varfile, then steps.
        command.add( file.getPath() );
        command.addAll( List.of( steps ) );
        // Merging stderr puts errors in the returned text and leaves a single pipe to drain.
        final Process process = new ProcessBuilder( command ).redirectErrorStream( true ).start();
        // Closing stdin after the answers lets a console read past them see end of input instead
        // of waiting forever.
        try( OutputStream in = process.getOutputStream() )
        {
            in.write( answers.getBytes( StandardCharsets.UTF_8 ) );
        }
        // Reads to the end before waiting. Waiting first could block once the output pipe fills.
        // The exit code is ignored.
        final String out = new String( process.getInputStream().readAllBytes(), StandardCharsets.UTF_8 );
        process.waitFor();
        return out;
    }

    /** Console mode, nothing typed. */
    static String console( final String varfile, final String... steps ) throws Exception
    {
        return run( "-c", "", varfile, steps );
    }

    /** Writes the text to the file under the folder, making its parents. */
    static File write( final File folder, final String path, final String text ) throws Exception
    {
        final File file = new File( folder, path );
        file.getParentFile().mkdirs();
        Files.writeString( file.toPath(), text );
        return file;
    }

    /** Writes the object to the file under the folder with XMLEncoder, as the installation keeps its lists. */
    static void encode( final File folder, final String path, final Object object ) throws Exception
    {
        new File( folder, path ).getParentFile().mkdirs();
        try( XMLEncoder encoder = new XMLEncoder( new FileOutputStream( new File( folder, path ) ) ) )
        {
            encoder.writeObject( object );
        }
    }

    static <T> T decode( final File folder, final String path ) throws Exception
    {
        try( XMLDecoder decoder = new XMLDecoder( new FileInputStream( new File( folder, path ) ) ) )
        {
            return (T) decoder.readObject();
        }
    }

    /** Writes a fusionreactor.jar whose application.properties holds the version. */
    static void jar( final File folder, final String path, final String version ) throws Exception
    {
        new File( folder, path ).getParentFile().mkdirs();
        try( JarOutputStream jar = new JarOutputStream( new FileOutputStream( new File( folder, path ) ) ) )
        {
            // The version is read from this entry, as one applicationVersion line.
            jar.putNextEntry( new ZipEntry( "com/intergral/fusionreactor/application.properties" ) );
            jar.write( ( "applicationVersion=" + version + "\n" ).getBytes( StandardCharsets.UTF_8 ) );
        }
    }

    /** A started HTTP server on 127.0.0.1 answering 200 under the path, as a running Tomcat does */
    static HttpServer answering( final String path ) throws Exception
    {
        return answering( path, 0 );
    }

    /** The same on the given port, 0 for any free one */
    static HttpServer answering( final String path, final int port ) throws Exception
    {
        final HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", port ), 0 );
        server.createContext( path, exchange -> {
            // A length of -1 sends 200 with no body.
            exchange.sendResponseHeaders( 200, -1 );
            exchange.close();
        } );
        server.start();
        return server;
    }
}

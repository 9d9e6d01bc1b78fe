/*
 * STAND-IN for the installer host: the compiled install4j installer, which makes the context and calls each script,
 * can't be had here (the install4j compiler isn't served). ScriptHost does that part and no more; everything else is
 * install4j's real runtime.
 *
 * ScriptHost [-c] [-q] VARFILE STEP...
 *   -c       console mode, -q unattended, as install4j installers take them
 *   VARFILE  the starting installer variables, in install4j's response-file form (name=value, name$Boolean=true,
 *            name$Long=8087, name$Integer=2)
 *   STEP     a script's class name, or name=ClassName to store its result in variable name
 */

import com.install4j.api.context.Context;
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.WizardContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.screens.Console;
import com.install4j.api.screens.Screen;
import com.install4j.runtime.installer.helper.InstallerUtil;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.installer.helper.console.ConsoleImpl;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.Properties;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Runs each named install4j script class in turn through Script's private evaluate method and
 * prints the result, every changed variable, the calls recorded on proxies and the state of any
 * Swing components passed in. The script's eval parameters get a proxy context backed by a
 * variable map read from the response file. That map and the context are shared by all steps, so
 * each step sees what earlier steps set, while the call and component lists are cleared at the
 * start of every step.
 */
public class ScriptHost
{
    /** The variables the project binds to form components: a drop-down's entries, a check box's selection */
    private static final Map<String, String> BOUND = Map.of( "I4jScript_Internal_511", "users",
        "I4jScript_Internal_513", "groups", "I4jScript_Internal_569", "startFRAM" );

    private final Map<String, Object> variables;

    private final Properties compilerVariables = load( "installer/variables.txt" );

    private final Properties messages = load( "installer/messages_en.utf8" );

    private final boolean console;

    private final boolean unattended;

    private boolean errorOccurred;

    private final List<String> calls = new ArrayList<>();

    private final List<JComponent> handedIn = new ArrayList<>();

    private final Object context = Proxy.newProxyInstance( getClass().getClassLoader(),
        new Class<?>[] { InstallerContext.class, UninstallerContext.class }, ( proxy, method, args ) -> context( method, args ) );

    private ScriptHost( final boolean console, final boolean unattended, final Map<String, Object> variables ) throws IOException
    {
        this.console = console;
        this.unattended = unattended;
        this.variables = variables;
        InstallerUtil.setConsole( console );
        InstallerUtil.setUnattended( unattended );
        if( System.getProperty( "install4j.runtimeDir" ) == null )
        {
            // the running installer's own config, which install4j's ApplicationRegistry looks for
            final File runtimeDir = Files.createTempDirectory( "i4jruntime" ).toFile();
            final File params = new File( runtimeDir, "i4jparams.conf" );
            Files.writeString( params.toPath(), "<config/>" );
            runtimeDir.deleteOnExit();
            params.deleteOnExit();
            System.setProperty( "install4j.runtimeDir", runtimeDir.getPath() );
        }
    }

    public static void main( final String[] args ) throws Exception
    {
        int i = 0;
        boolean console = false;
        boolean unattended = false;
        for( ; i < args.length && args[i].startsWith( "-" ); i++ )
        {
            console |= args[i].equals( "-c" );
            unattended |= args[i].equals( "-q" );
        }
        final ScriptHost host = new ScriptHost( console, unattended, readVarfile( new File( args[i] ) ) );
        for( final String step : Arrays.copyOfRange( args, i + 1, args.length ) )
        {
            final Map<String, Object> before = new HashMap<>( host.variables );
            try
            {
                System.out.println( step + " -> " + show( host.run( step ) ) );
            } catch( final Exception e )
            {
                // install4j takes a script that throws as a failed action
                System.out.println( step + " failed: " + e );
            }
            host.variables.forEach( ( name, value ) -> {
                if( !Objects.deepEquals( value, before.get( name ) ) )
                {
                    System.out.println( "  " + name + " = " + show( value ) );
                }
            } );
            host.calls.forEach( call -> System.out.println( "  " + call ) );
            for( final JComponent component : host.handedIn )
            {
                System.out.println( "  " + component.getClass().getSimpleName() + " tooltip=" + component.getToolTipText()
                    + ( component instanceof JComboBox ? " selected=" + ( (JComboBox<?>) component ).getSelectedItem() : "" )
                    + ( component instanceof AbstractButton ? " selected=" + ( (AbstractButton) component ).isSelected() : "" ) );
            }
        }
    }

    /**
     * Runs one step: the script gets the arguments its eval takes.
     *
     * @return the script's result
     */
    private Object run( final String step ) throws Exception
    {
        calls.clear();
        handedIn.clear();
        final String[] parts = step.split( "=", 2 );
        final String className = parts[parts.length - 1];
        final Class<?> type = Class.forName( className );
        final Method eval = Arrays.stream( type.getDeclaredMethods() ).filter( m -> m.getName().equals( "eval" ) ).findFirst().get();
        final List<Object> args = new ArrayList<>();
        for( final Class<?> parameter : eval.getParameterTypes() )
        {
            args.add( argument( parameter, BOUND.get( className ) ) );
        }
        final Script script = (Script) type.getDeclaredConstructor().newInstance();
        final Method evaluate = Script.class.getDeclaredMethod( "evaluate", Object[].class );
        evaluate.setAccessible( true );
        try
        {
            final Object result = evaluate.invoke( script, (Object) args.toArray() );
            if( parts.length == 2 )
            {
                variables.put( parts[0], result );
            }
            return result;
        } catch( final InvocationTargetException e )
        {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /**
     * Reads install4j's response-file form: name=value, or name$Type=value for a Boolean, Long or Integer.
     */
    private static Map<String, Object> readVarfile( final File varfile ) throws IOException
    {
        final Properties properties = new Properties();
        try( Reader in = new FileReader( varfile, StandardCharsets.UTF_8 ) )
        {
            properties.load( in );
        }
        final Map<String, Object> variables = new LinkedHashMap<>();
        for( final String key : properties.stringPropertyNames() )
        {
            final String value = properties.getProperty( key );
            final String[] name = key.split( "\\$", 2 );
            final String kind = name.length == 2 ? name[1] : "String";
            variables.put( name[0], kind.equals( "Boolean" ) ? Boolean.valueOf( value )
                : kind.equals( "Long" ) ? Long.valueOf( value ) : kind.equals( "Integer" ) ? Integer.valueOf( value ) : value );
        }
        return variables;
    }

    private Object argument( final Class<?> type, final String bound ) throws Exception
    {
        if( Context.class.isAssignableFrom( type ) )
        {
            return context;
        }
        if( type == Console.class )
        {
            return ConsoleImpl.getInstance();
        }
        if( type == boolean.class )
        {
            return variables.get( bound );
        }
        if( JComponent.class.isAssignableFrom( type ) )
        {
            final JComponent component = (JComponent) type.getDeclaredConstructor().newInstance();
            if( component instanceof JComboBox && bound != null )
            {
                for( final Object entry : (Object[]) variables.get( bound ) )
                {
                    ( (JComboBox<Object>) component ).addItem( entry );
                }
            }
            handedIn.add( component );
            return component;
        }
        return recorder( type, type.getSimpleName() );
    }

    /**
     * Only the Context methods named below are answered, from the variable map, the property files
     * and the mode flags; any other method throws UnsupportedOperationException, where a real
     * install4j context implements it.
     */
    private Object context( final Method method, final Object[] args )
    {
        final String name = method.getName();
        switch( name )
        {
            case "getVariable":
                return variables.get( args[0] );
            case "getBooleanVariable":
                final Object value = variables.get( args[0] );
                return Boolean.TRUE.equals( value ) || "true".equals( value );
            case "setVariable":
                variables.put( (String) args[0], args[1] );
                return null;
            case "getVariableNames":
                return variables.keySet();
            case "getCompilerVariable":
                return compilerVariables.getProperty( (String) args[0] );
            case "getMessage":
                final String text = messages.getProperty( (String) args[0] );
                if( text == null )
                {
                    throw new MissingResourceException( "No message " + args[0], getClass().getName(), (String) args[0] );
                }
                return args.length == 1 ? text : MessageFormat.format( text, (Object[]) args[1] );
            case "getInstallationDirectory":
                final Object dir = variables.get( "sys.installationDir" );
                return dir == null ? null : new File( dir.toString() );
            case "setInstallationDirectory":
                variables.put( "sys.installationDir", ( (File) args[0] ).getPath() );
                return null;
            case "isConsole":
                return console;
            case "isUnattended":
                return unattended;
            case "isGui":
                return !console && !unattended;
            case "isErrorOccurred":
                return errorOccurred;
            case "setErrorOccurred":
                errorOccurred = (Boolean) args[0];
                return null;
            case "getWizardContext":
                return recorder( WizardContext.class, "wizard" );
            case "getScreenById":
                return recorder( Screen.class, (String) args[0] );
            // Only records the call and returns; no screen is shown or switched to, unlike
            // install4j's wizard, which moves to that screen.
            case "gotoScreen":
                calls.add( "gotoScreen(" + args[0] + ")" );
                return null;
            case "getInstallationComponentById":
                return recorder( InstallationComponentSetup.class, "component " + args[0] );
            case "getProgressInterface":
                return recorder( ProgressInterface.class, "progress" );
            case "toString":
                return "context";
            case "hashCode":
                return System.identityHashCode( this );
            case "equals":
                return args[0] == context;
            default:
                throw new UnsupportedOperationException( "The installer host does not do " + name );
        }
    }

    /**
     * A stand-in for a wizard, screen, action, form component or the like: it records each call made on it.
     */
    private Object recorder( final Class<?> type, final String name )
    {
        return Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { type }, ( proxy, method, args ) -> {
            switch( method.getName() )
            {
                case "toString":
                    return name;
                case "hashCode":
                    return System.identityHashCode( proxy );
                case "equals":
                    return proxy == args[0];
                case "getFormComponentById":
                    return recorder( FormComponent.class, "form component " + args[0] );
                case "getConfigurationObject":
                    return argument( JCheckBox.class, null );
                // Every method not handled above is only recorded and returns false, 0 or null by
                // its return type, so wizard, screens, components and progress do none of the work
                // the real install4j objects would do.
                default:
                    calls.add( name + " " + method.getName() + "(" + ( args == null ? "" : show( args ).replaceAll( "^\\[|\\]$", "" ) ) + ")" );
                    final Class<?> result = method.getReturnType();
                    return result == boolean.class ? false : result.isPrimitive() && result != void.class ? 0 : null;
            }
        } );
    }

    private static String show( final Object value )
    {
        return value instanceof Object[] ? Arrays.deepToString( (Object[]) value ) : String.valueOf( value );
    }

    private static Properties load( final String resource )
    {
        final Properties properties = new Properties();
        try( Reader in = new InputStreamReader( ScriptHost.class.getClassLoader().getResourceAsStream( resource ), StandardCharsets.UTF_8 ) )
        {
            properties.load( in );
        } catch( final IOException e )
        {
            throw new UncheckedIOException( e );
        }
        return properties;
    }
}

package com.intergral.fusionreactor.install;

import java.io.File;

/**
 * An application server as etc/conf/server/servers.xml lists it: its type, its home and its instances.
 */
public class ServerInfo
{
    private int type;

    private String home;

    private ServerInstance[] instances = new ServerInstance[0];

    public ServerInfo()
    {}

    /**
     * A server of the type at the home with one instance, whose shared libraries are in home/lib.
     */
    public ServerInfo( final int type, final File home )
    {
        this.type = type;
        this.home = home.getPath();
        final ServerInstance instance = new ServerInstance();
        instance.setSharedLibFolder( new File( home, "lib" ).getPath() );
        instances = new ServerInstance[] { instance };
    }

    public int getType()
    {
        return type;
    }

    public void setType( final int type )
    {
        this.type = type;
    }

    public String getHome()
    {
        return home;
    }

    public void setHome( final String home )
    {
        this.home = home;
    }

    public ServerInstance[] getInstances()
    {
        return instances;
    }

    public void setInstances( final ServerInstance[] instances )
    {
        this.instances = instances;
    }

    /**
     * @return the instance of that name, or null
     */
    public ServerInstance getInstance( final String name )
    {
        for( final ServerInstance instance : instances )
        {
            if( name.equals( instance.getName() ) )
            {
                return instance;
            }
        }
        return null;
    }

    public String getUniqueName()
    {
        return "server type " + type + " at " + home;
    }
}

package com.intergral.fusionreactor.install;

/**
 * One instance of an application server: its name, the folder its shared libraries (fusionreactor.jar) are in, and
 * the service it runs under, if any.
 */
public class ServerInstance
{
    private String name;

    private String sharedLibFolder;

    private String serviceName;

    public String getName()
    {
        return name;
    }

    public void setName( final String name )
    {
        this.name = name;
    }

    public String getSharedLibFolder()
    {
        return sharedLibFolder;
    }

    public void setSharedLibFolder( final String sharedLibFolder )
    {
        this.sharedLibFolder = sharedLibFolder;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public void setServiceName( final String serviceName )
    {
        this.serviceName = serviceName;
    }
}

/*
 * Holds core runtime switches and five string lists, each filled from StringConstants at class
 * load. The builder keeps every setting in a boxed or nullable form, so an unset value is null.
 * The private constructor then swaps each null for the matching static default. The
 * package-private no-arg constructor takes every default directly. equals, hashCode and toString
 * cover all ten fields, comparing the lists by content and order.
 */
package com.nornera.android.common.private_;

import java.util.ArrayList;

import com.nornera.android.core.private_.StringConstants;

public class CoreConfig
{
    /**
     * Defaults to 0 when not supplied.
     */
    private long serverTimestamp;
    private boolean requestSigningEnabled;
    private boolean connectivityCheckEnabled;
    private boolean jobSchedulerEnabled;
    private boolean allowWhileIdleEnabled;
    /**
     * The five list fields keep whatever list object they were given: the caller's list from the
     * builder, or the shared static default. No copy is made.
     */
    private ArrayList<String> rootAppsPackageNames;
    private ArrayList<String> rootOnlyAppsPackageNames;
    private ArrayList<String> pathsNotWritable;
    private ArrayList<String> rootProps;
    private ArrayList<String> rootFiles;


    /**
     * Private and non-final. Connectivity check and request signing default on; job scheduler and
     * allow-while-idle default off.
     */
    private static boolean defaultConnectivityCheckEnabled = true;
    private static boolean defaultRequestSigningEnabled = true;
    private static boolean defaultJobSchedulerEnabled = false;
    private static boolean defaultAllowWhileIdleEnabled = false;
    private static long defaultServerTimestamp = 0;

    /**
     * These five lists are built once, in declaration order, when the class initialises. Every
     * CoreConfig created without its own list points at the same default object. Because the
     * fields are public and the lists mutable, an add through a getter or through these fields is
     * seen by every such instance.
     */
    public static ArrayList<String> defaultRootAppsPackageNames = buildRootAppsPackageNames();
    public static ArrayList<String>defaultRootOnlyAppsPackageNames = buildRootOnlyAppsPackageNames();
    public static ArrayList<String>defaultPathsNotWritable = buildPathsNotWritable();
    public static ArrayList<String>defaultRootProps = buildRootProps();
    public static ArrayList<String>defaultRootFiles = buildRootFiles();

    /**
     * Each field is resolved on its own: a non-null builder value wins, otherwise the static
     * default. Example: setJobSchedulerEnabled(true) alone gives jobSchedulerEnabled true,
     * requestSigningEnabled true, connectivityCheckEnabled true, allowWhileIdleEnabled false and
     * serverTimestamp 0.
     */
    private CoreConfig( CoreConfigBuilder builder )
    {
        this.serverTimestamp = ( builder.serverTimestamp != null ) ? builder.serverTimestamp : defaultServerTimestamp;
        this.requestSigningEnabled = ( builder.requestSigningEnabled != null ) ? builder.requestSigningEnabled : defaultRequestSigningEnabled;
        this.connectivityCheckEnabled = ( builder.connectivityCheckEnabled != null ) ? builder.connectivityCheckEnabled : defaultConnectivityCheckEnabled;
        this.jobSchedulerEnabled = ( builder.jobSchedulerEnabled != null ) ? builder.jobSchedulerEnabled : defaultJobSchedulerEnabled;
        this.allowWhileIdleEnabled = ( builder.allowWhileIdleEnabled != null ) ? builder.allowWhileIdleEnabled : defaultAllowWhileIdleEnabled;
        this.rootAppsPackageNames = ( builder.rootAppsPackageNames != null ) ? builder.rootAppsPackageNames : defaultRootAppsPackageNames;
        this.rootOnlyAppsPackageNames = ( builder.rootOnlyAppsPackageNames != null ) ? builder.rootOnlyAppsPackageNames : defaultRootOnlyAppsPackageNames;
        this.pathsNotWritable = ( builder.pathsNotWritable != null ) ? builder.pathsNotWritable : defaultPathsNotWritable;
        this.rootProps = ( builder.rootProps != null ) ? builder.rootProps : defaultRootProps;
        this.rootFiles = ( builder.rootFiles != null ) ? builder.rootFiles : defaultRootFiles;
    }

    /**
     * Package-private, so only this package can create an all-default CoreConfig without a
     * builder. CommonSdkConfig uses it as its fallback.
     */
    CoreConfig()
    {
        this.serverTimestamp = defaultServerTimestamp;
        this.requestSigningEnabled = defaultRequestSigningEnabled;
        this.connectivityCheckEnabled = defaultConnectivityCheckEnabled;
        this.jobSchedulerEnabled = defaultJobSchedulerEnabled;
        this.allowWhileIdleEnabled = defaultAllowWhileIdleEnabled;
        this.rootAppsPackageNames = defaultRootAppsPackageNames;
        this.rootOnlyAppsPackageNames = defaultRootOnlyAppsPackageNames;
        this.pathsNotWritable = defaultPathsNotWritable;
        this.rootProps = defaultRootProps;
        this.rootFiles = defaultRootFiles;
    }

    /**
     * Collects 22 entries, StringConstants.textPart11 through textPart32, in that order. Order
     * matters, because ArrayList equality and hash depend on it.
     */
    private static ArrayList<String> buildRootAppsPackageNames()
    {
        ArrayList<String> result = new ArrayList<String>();
        result.add( StringConstants.textPart11() );
        result.add( StringConstants.textPart12() );
        result.add( StringConstants.textPart13() );
        result.add( StringConstants.textPart14() );
        result.add( StringConstants.textPart15() );
        result.add( StringConstants.textPart16() );
        result.add( StringConstants.textPart17() );
        result.add( StringConstants.textPart18() );
        result.add( StringConstants.textPart19() );
        result.add( StringConstants.textPart20() );
        result.add( StringConstants.textPart21() );
        result.add( StringConstants.textPart22() );
        result.add( StringConstants.textPart23() );
        result.add( StringConstants.textPart24() );
        result.add( StringConstants.textPart25() );
        result.add( StringConstants.textPart26() );
        result.add( StringConstants.textPart27() );
        result.add( StringConstants.textPart28() );
        result.add( StringConstants.textPart29() );
        result.add( StringConstants.textPart30() );
        result.add( StringConstants.textPart31() );
        result.add( StringConstants.textPart32() );
        return result;
    }

    /**
     * Collects 28 entries, textPart33 through textPart60, in order.
     */
    private static ArrayList<String> buildRootOnlyAppsPackageNames()
    {
        ArrayList<String> result = new ArrayList<String>();
        result.add( StringConstants.textPart33() );
        result.add( StringConstants.textPart34() );
        result.add( StringConstants.textPart35() );
        result.add( StringConstants.textPart36() );
        result.add( StringConstants.textPart37() );
        result.add( StringConstants.textPart38() );
        result.add( StringConstants.textPart39() );
        result.add( StringConstants.textPart40() );
        result.add( StringConstants.textPart41() );
        result.add( StringConstants.textPart42() );
        result.add( StringConstants.textPart43() );
        result.add( StringConstants.textPart44() );
        result.add( StringConstants.textPart45() );
        result.add( StringConstants.textPart46() );
        result.add( StringConstants.textPart47() );
        result.add( StringConstants.textPart48() );
        result.add( StringConstants.textPart49() );
        result.add( StringConstants.textPart50() );
        result.add( StringConstants.textPart51() );
        result.add( StringConstants.textPart52() );
        result.add( StringConstants.textPart53() );
        result.add( StringConstants.textPart54() );
        result.add( StringConstants.textPart55() );
        result.add( StringConstants.textPart56() );
        result.add( StringConstants.textPart57() );
        result.add( StringConstants.textPart58() );
        result.add( StringConstants.textPart59() );
        result.add( StringConstants.textPart60() );

        return result;
    }


    /**
     * Collects 7 entries, textPart61 through textPart67.
     */
    private static ArrayList<String> buildPathsNotWritable()
    {
        ArrayList<String> result = new ArrayList<String>();
        result.add( StringConstants.textPart61() );
        result.add( StringConstants.textPart62() );
        result.add( StringConstants.textPart63() );
        result.add( StringConstants.textPart64() );
        result.add( StringConstants.textPart65() );
        result.add( StringConstants.textPart66() );
        result.add( StringConstants.textPart67() );
        return result;
    }

    /**
     * Collects 2 entries, textPart68 and textPart69.
     */
    private static ArrayList<String> buildRootProps()
    {
        ArrayList<String> result = new ArrayList<String>();
        result.add( StringConstants.textPart68() );
        result.add( StringConstants.textPart69() );
        return result;
    }

    /**
     * Collects a single entry, textPart70.
     */
    private static ArrayList<String> buildRootFiles()
    {
        ArrayList<String> result = new ArrayList<String>();
        result.add( StringConstants.textPart70() );
        return result;
    }

    /**
     * getClass() comparison rejects subclasses. The primitives are compared first, then the lists
     * by ArrayList.equals, which is element-wise and order-sensitive: the same strings in a
     * different order are not equal. The list null branches apply only if a list field was somehow
     * left null, which neither constructor does.
     */
    @Override
    public boolean equals( Object o )
    {
        if( this == o ) return true;
        if( o == null || getClass() != o.getClass() ) return false;

        CoreConfig that = (CoreConfig) o;

        if( serverTimestamp != that.serverTimestamp ) return false;
        if( requestSigningEnabled != that.requestSigningEnabled )
            return false;

        if( connectivityCheckEnabled != that.connectivityCheckEnabled )
        {
            return false;
        }

        if( jobSchedulerEnabled != that.jobSchedulerEnabled )
        {
            return false;
        }

        if( allowWhileIdleEnabled != that.allowWhileIdleEnabled )
        {
            return false;
        }

        if( rootAppsPackageNames != null ? !rootAppsPackageNames.equals( that.rootAppsPackageNames ) :
                that.rootAppsPackageNames != null )
        {
            return false;
        }

        if( rootOnlyAppsPackageNames != null ? !rootOnlyAppsPackageNames.equals( that.rootOnlyAppsPackageNames ) :
                that.rootOnlyAppsPackageNames != null )
        {
            return false;
        }

        if( pathsNotWritable != null ? !pathsNotWritable.equals( that.pathsNotWritable ) :
                that.pathsNotWritable != null )
        {
            return false;
        }

        if( rootProps != null ? !rootProps.equals( that.rootProps ) :
                that.rootProps != null )
        {
            return false;
        }

        return rootFiles != null ? rootFiles.equals( that.rootFiles ) : that.rootFiles == null;

    }

    /**
     * The usual 31-multiplier fold in equals' field order. Each boolean contributes 1 or 0, and
     * the long is folded to an int by xor with its upper 32 bits. Example with serverTimestamp 0
     * and only requestSigningEnabled true among the flags: after the four boolean steps the value
     * is 31 * 31 * 31 * 1 = 29,791, before the lists are added.
     */
    @Override
    public int hashCode()
    {
        int result = (int) ( serverTimestamp ^ ( serverTimestamp >>> 32 ) );
        result = 31 * result + ( requestSigningEnabled ? 1 : 0 );
        result = 31 * result + ( connectivityCheckEnabled ? 1 : 0 );
        result = 31 * result + ( jobSchedulerEnabled ? 1 : 0 );
        result = 31 * result + ( allowWhileIdleEnabled ? 1 : 0 );
        result = 31 * result + ( rootAppsPackageNames != null ? rootAppsPackageNames.hashCode() : 0 );
        result = 31 * result + ( rootOnlyAppsPackageNames != null ? rootOnlyAppsPackageNames.hashCode() : 0 );
        result = 31 * result + ( pathsNotWritable != null ? pathsNotWritable.hashCode() : 0 );
        result = 31 * result + ( rootProps != null ? rootProps.hashCode() : 0 );
        result = 31 * result + ( rootFiles != null ? rootFiles.hashCode() : 0 );
        return result;
    }

    @Override
    public String toString()
    {
        return "CoreConfig{" +
                "serverTimestamp=" + serverTimestamp +
                ", requestSigningEnabled=" + requestSigningEnabled +
                ", connectivityCheckEnabled=" + connectivityCheckEnabled +
                ", jobSchedulerEnabled=" + jobSchedulerEnabled +
                ", allowWhileIdleEnabled=" + allowWhileIdleEnabled +
                ", rootAppsPackageNames=" + rootAppsPackageNames +
                ", rootOnlyAppsPackageNames=" + rootOnlyAppsPackageNames +
                ", pathsNotWritable=" + pathsNotWritable +
                ", rootProps=" + rootProps +
                ", rootFiles=" + rootFiles +
                '}';
    }

    public long getServerTimestamp()
    {
        return serverTimestamp;
    }

    public boolean isConnectivityCheckEnabled()
    {
        return connectivityCheckEnabled;
    }

    public boolean isRequestSigningEnabled()
    {
        return requestSigningEnabled;
    }

    /**
     * Returns the live list, not a copy. When the list is the static default, a change through
     * this getter alters the default for every instance sharing it.
     */
    public ArrayList<String> getRootAppsPackageNames()
    {
        return rootAppsPackageNames;
    }

    public ArrayList<String> getRootOnlyAppsPackageNames()
    {
        return rootOnlyAppsPackageNames;
    }

    public ArrayList<String> getPathsNotWritable()
    {
        return pathsNotWritable;
    }

    public ArrayList<String> getRootProps()
    {
        return rootProps;
    }

    public ArrayList<String> getRootFiles()
    {
        return rootFiles;
    }

    public boolean isJobSchedulerEnabled()
    {
        return jobSchedulerEnabled;
    }

    public boolean isAllowWhileIdleEnabled()
    {
        return allowWhileIdleEnabled;
    }

    /**
     * Boxed types let null mean "not set", so a caller can set false or 0 explicitly and still
     * have it differ from "use default". Setters store the passed list object without copying, and
     * each build() makes a new CoreConfig.
     */
    public static class CoreConfigBuilder
    {
        private Long serverTimestamp;
        private Boolean requestSigningEnabled;
        private Boolean connectivityCheckEnabled;
        private Boolean jobSchedulerEnabled;
        private Boolean allowWhileIdleEnabled;
        private ArrayList<String> rootAppsPackageNames;
        private ArrayList<String> rootOnlyAppsPackageNames;
        private ArrayList<String> pathsNotWritable;
        private ArrayList<String> rootProps;
        private ArrayList<String> rootFiles;

        public CoreConfigBuilder setServerTimestamp( Long serverTimestamp )
        {
            this.serverTimestamp = serverTimestamp;
            return this;
        }

        public CoreConfigBuilder setRequestSigningEnabled( Boolean requestSigningEnabled )
        {
            this.requestSigningEnabled = requestSigningEnabled;
            return this;
        }

        public CoreConfigBuilder setConnectivityCheckEnabled( Boolean connectivityCheckEnabled )
        {
            this.connectivityCheckEnabled = connectivityCheckEnabled;
            return this;
        }

        public CoreConfigBuilder setJobSchedulerEnabled( Boolean jobSchedulerEnabled )
        {
            this.jobSchedulerEnabled = jobSchedulerEnabled;
            return this;
        }

        public CoreConfigBuilder setAllowWhileIdleEnabled( Boolean allowWhileIdleEnabled )
        {
            this.allowWhileIdleEnabled = allowWhileIdleEnabled;
            return this;
        }

        public CoreConfigBuilder setRootAppsPackageNames( ArrayList<String> packageNames )
        {
            this.rootAppsPackageNames = packageNames;
            return this;
        }

        public CoreConfigBuilder setRootOnlyAppsPackageNames( ArrayList<String> packageNames )
        {
            this.rootOnlyAppsPackageNames = packageNames;
            return this;
        }

        public CoreConfigBuilder setPathsNotWritable( ArrayList<String> pathsNotWritable )
        {
            this.pathsNotWritable = pathsNotWritable;
            return this;
        }

        public CoreConfigBuilder setRootProps( ArrayList<String> rootProps )
        {
            this.rootProps = rootProps;
            return this;
        }

        public CoreConfigBuilder setRootFiles( ArrayList<String> rootFiles )
        {
            this.rootFiles = rootFiles;
            return this;
        }

        public CoreConfig build()
        {
            return new CoreConfig( this );
        }
    }
}

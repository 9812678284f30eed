package uk.co.velrovia.communityapp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the API server stand-in left to the JVM's own class loader, so that tests
 * share the one server that ApiServerListener started.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * The class named as well: Robolectric reuses a sandbox whose configuration equals this one,
     * and that equality counts classes but not packages, so without it these tests could run in
     * a plain RobolectricTestRunner's sandbox, with a copy of the server classes of their own.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("apiserver").doNotAcquireClass("apiserver.ApiServer").build();
    }
}

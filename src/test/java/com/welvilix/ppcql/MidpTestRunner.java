/*
 * Changes only which classes the sandbox loads itself; every other setting is copied through the
 * Builder from Robolectric's own configuration.
 */
package com.welvilix.ppcql;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner with the MIDP stand-in (javax.microedition, javax.wireless) loaded inside
 * its sandbox. Robolectric leaves every javax class to the JVM's class loader, where the
 * stand-in would link to Android's classes without Robolectric's shadows.
 */
public class MidpTestRunner extends RobolectricTestRunner {

	public MidpTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b =
				new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		// The configuration is rebuilt from the builder's fields so that shouldAcquire can be
		// overridden.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
				b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
				b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// Acquires javax.microedition and javax.wireless classes, but not
				// javax.microedition.khronos, which Android itself supplies; every other name goes
				// to Robolectric's own rule.
				return name.startsWith("javax.microedition.")
						&& !name.startsWith("javax.microedition.khronos.")
						|| name.startsWith("javax.wireless.") || super.shouldAcquire(name);
			}
		};
	}
}

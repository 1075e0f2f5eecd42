package com.galvelor;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes into its sandbox, so the game's own javax.a, javax.audio
 * and javax.exception packages would meet the plain Android classes there. This runner lets the
 * sandbox load them too.
 */
public class GameTestRunner extends RobolectricTestRunner {

	public GameTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	private static final class Configuration extends InstrumentationConfiguration {
		Configuration(InstrumentationConfiguration.Builder b) {
			super(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
					b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
					b.classesToNotInstrumentRegex);
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith("javax.a.") || name.startsWith("javax.audio.") || name.startsWith("javax.exception.")
					|| super.shouldAcquire(name);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new Configuration(new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)));
	}
}

/*
 * Resolves value providers by fully qualified class name. Each provider is created by reflection
 * on its first request and cached, so later requests for that name return the same instance.
 * Because getProvider is synchronized, concurrent first requests to one mapper create only one
 * instance per name.
 */
package com.lanrezo.online.tracking.provider;

import com.lanrezo.online.tracking.ProvidersMapper;
import com.lanrezo.online.tracking.ValueProvider;
import com.lanrezo.online.tracking.util.ReflectionUtil;

import java.util.HashMap;

/**
 * ProvidersPoolMapper
 *
 */
public final class ProvidersPoolMapper implements ProvidersMapper {

	/**
	 * Map to keep the provider values for future accesses.
	 */
	private HashMap<String, ValueProvider> mProvidersMap = new HashMap<String, ValueProvider>();

	@Override
	public synchronized ValueProvider getProvider(final String providerName) {
		ValueProvider provider;

		if (!mProvidersMap.containsKey(providerName)) {
			provider = ReflectionUtil.instantiateClass(providerName);
			if (provider != null) {
				mProvidersMap.put(providerName, provider);
			} else {
				// instantiateClass returns null rather than throwing, so an empty name or a class
				// that cannot be instantiated surfaces here as a RuntimeException.
				throw new RuntimeException("There is no ValueProvider implementation define for: " + providerName);
			}
		}

		provider = mProvidersMap.get(providerName);
		return provider;
	}
}

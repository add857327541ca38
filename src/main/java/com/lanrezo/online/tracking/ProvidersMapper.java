package com.lanrezo.online.tracking;

/**
 * Maps a provider name, as held by KeyValue, to the ValueProvider that evaluates it.
 */
public interface ProvidersMapper {


    /**
     * Get the provider for a certain value name
     * @param providerName The name of the provider for a certain key
     * @return The provider object
     */
    ValueProvider getProvider(String providerName);
}

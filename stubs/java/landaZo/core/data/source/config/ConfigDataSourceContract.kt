// Stand-in for the landaZo SDK: where the spot configuration is fetched (server) and kept (preferences).
package landaZo.core.data.source.config

import landaZo.core.domain.model.config.Config

interface ConfigDataSourceContract {
    interface Remote {
        suspend fun getConfig(spotId: String): Config
    }

    interface Local {
        fun saveConfig(config: Config)
        fun getConfig(): Config?
        fun clear()
    }
}

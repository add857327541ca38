// Stand-in for the landaZo SDK: the sample's data source, as SampleUseCase reads it (null when there is none).
package landaZo.core.sample.data.repositories

interface SampleRepository {
    suspend fun loadData(): String?
}

package landaZo.core.presentation.flow.comment

/** Formats the comment counter as "length/limit", or null when there is no limit. */
@Suppress("FunctionName")
internal object CounterTextFormatter : (Int?, String?) -> String? {

  /**
   * For example, limit 500 and text "hello" give "5/500"; null text counts as 0.
   */
  override fun invoke(limit: Int?, text: String?): String? {
    return limit?.let {
      "${text?.length ?: 0}/$limit"
    }
  }
}

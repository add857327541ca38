// Stand-in for Material3 adaptive navigation3: a list-detail scene strategy; as no entry is marked as a list or detail pane, it leaves every entry to NavDisplay's single-pane scene.
package androidx.compose.material3.adaptive.navigation3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.scene.Scene
import androidx.navigation3.scene.SceneStrategy
import androidx.navigation3.scene.SceneStrategyScope

@Composable
fun <T : Any> rememberListDetailSceneStrategy(): SceneStrategy<T> = remember {
    object : SceneStrategy<T> {
        override fun SceneStrategyScope<T>.calculateScene(entries: List<NavEntry<T>>): Scene<T>? = null
    }
}

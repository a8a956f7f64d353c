/*
 * Wraps single Android framework and Material component calls in static methods, so a caller
 * passes the receiver and arguments and gets back whatever the wrapped call returns. The methods
 * hold no state and need no call order. Several share the name m and are told apart only by their
 * parameter types, and three take nothing and do nothing.
 */
package com.google.firebase

import android.content.res.loader.ResourcesLoader
import android.view.ViewStructure
import android.view.autofill.AutofillId
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.search.SearchBar
import com.google.android.material.textfield.TextInputLayout
import java.util.Comparator
import java.util.PriorityQueue

class `Timestamp$$ExternalSyntheticApiModelOutline0` {
    companion object {
        @JvmStatic
        fun m(textInputLayout: TextInputLayout): AutofillId? {
            return textInputLayout.getAutofillId()
        }

        @JvmStatic
        fun <T> m(comparator: Comparator<T>): PriorityQueue<T> {
            return PriorityQueue(comparator)
        }

        @JvmStatic
        fun m_2() {
        }

        @JvmStatic
        fun m(appBarLayout: AppBarLayout, z: Boolean) {
            appBarLayout.setKeyboardNavigationCluster(z)
        }

        @JvmStatic
        fun m(bottomAppBar: BottomAppBar, i: Int) {
            bottomAppBar.setOutlineAmbientShadowColor(i)
        }

        @JvmStatic
        fun m(navigationBarItemView: NavigationBarItemView, z: Boolean) {
            navigationBarItemView.setDefaultFocusHighlightEnabled(z)
        }

        @JvmStatic
        fun m(): ResourcesLoader {
            return ResourcesLoader()
        }

        @JvmStatic
        fun `m$1`() {
        }

        @JvmStatic
        fun m(searchBar: SearchBar, f: Float, f2: Float, f3: Float, f4: Float) {
            searchBar.setHandwritingBoundsOffsets(f, f2, f3, f4)
        }

        @JvmStatic
        fun `m$1`(bottomAppBar: BottomAppBar, i: Int) {
            bottomAppBar.setOutlineSpotShadowColor(i)
        }

        @JvmStatic
        fun `m$1`(textInputLayout: TextInputLayout, viewStructure: ViewStructure, i: Int) {
            textInputLayout.onProvideAutofillVirtualStructure(viewStructure, i)
        }

        @JvmStatic
        fun m(textInputLayout: TextInputLayout, viewStructure: ViewStructure, i: Int) {
            textInputLayout.onProvideAutofillStructure(viewStructure, i)
        }

        @JvmStatic
        fun `m$2`() {
        }
    }
}

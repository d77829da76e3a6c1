/*
 * Hosts the app's navigation graph in a bare activity for screen tests. onCreate commits a
 * NavHostFragment into a new container, then installs the graph with its start destination
 * replaced by startDestination, which tests must set before the activity is built. current returns
 * the screen the host is showing.
 */
package com.ralravel.zavi.ui.screen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import vn.com.vng.zavi.R

/** The sign-in and home screen tests' bare host with the app's navigation graph, started on the sign-in screen or startDestination. */
class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        val container = FragmentContainerView(this).apply { id = R.id.container }
        setContentView(container)
        val host = NavHostFragment()
        // commitNow rather than commit, so the host is attached and its navController can be used
        // on the next line.
        supportFragmentManager.beginTransaction().replace(R.id.container, host).setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.navigation.nav_graph)
        graph.startDestination = startDestination
        host.navController.graph = graph
    }

    val current: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.container)?.childFragmentManager?.primaryNavigationFragment

    companion object {
        var startDestination = R.id.auth
    }
}

package com.ralravel.zavi.ui.screen.nonetwork

import androidx.fragment.app.Fragment
import vn.com.vng.zavi.R

/** Where a step that needs the network ends when there is none; back returns to the screen before. */
class NoNetworkFragment : Fragment(R.layout.fragment_no_network)

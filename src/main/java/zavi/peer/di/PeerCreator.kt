/*
 * A Koin definition that builds a new PeerController, ignoring scope and parameters.
 */
package zavi.peer.di

import app.base.PeerController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PeerCreator: Function2<Scope, DefinitionParameters, PeerController> = { _, _ -> PeerController() }

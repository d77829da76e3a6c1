/*
 * A Koin definition that creates a new EglBase, ignoring scope and parameters.
 */
package zavi.peer.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.webrtc.EglBase

val EglBaseCreator: Function2<Scope, DefinitionParameters, EglBase> = { _, _ -> EglBase.create() }

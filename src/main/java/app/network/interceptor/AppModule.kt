/*
 * Exposes the Koin module built from the app module declaration as a Java static field.
 */
package app.network.interceptor

import org.koin.dsl.module
import unnamed.KoinModuleDefinitions

 abstract class AppModule {
     companion object {
         @JvmField
         val sessionScope = module(moduleDeclaration = KoinModuleDefinitions.appModuleDeclaration)
     }
 }

/*
 * Generic base class for use cases that take a Param and produce a Result.
 */
package app.auth.usecase

abstract class UseCase<Param,Result>

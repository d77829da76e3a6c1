/*
 * Generic base class for use cases that take no parameter.
 */
package app.auth.usecase

abstract class NoParamUseCase<Result>

/*
 * Declares a runtime-retained Qualifier annotation that separates same-typed injection bindings.
 */
package com.calderen.android.injection.scopes

import javax.inject.Qualifier

@Retention(AnnotationRetention.RUNTIME)
@Qualifier
annotation class ApplicationContext

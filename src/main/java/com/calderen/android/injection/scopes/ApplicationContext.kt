package com.calderen.android.injection.scopes

import javax.inject.Named

@Retention(AnnotationRetention.RUNTIME)
@Named
annotation class ApplicationContext

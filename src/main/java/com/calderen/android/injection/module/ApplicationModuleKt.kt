package com.calderen.android.injection.module

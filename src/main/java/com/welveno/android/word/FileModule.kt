/*
 * Wraps FileModuleDefinition in a Koin module whose singletons start lazily.
 */
package com.welveno.android.word

import org.koin.dsl.module

val fileModule = module(createdAtStart = false, moduleDeclaration = FileModuleDefinition)

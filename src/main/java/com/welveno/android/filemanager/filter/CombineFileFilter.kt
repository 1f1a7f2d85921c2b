/*
 * Combines FileFilters into one, accepting a file when any, all or none of them accept it, as the
 * MatchRule says.
 */
package com.welveno.android.filemanager.filter

import java.io.File
import java.io.FileFilter

/**
 * 组合过滤规则
 */
class CombineFileFilter(private val rule: MatchRule) : FileFilter {
    override fun accept(pathname: File): Boolean {
        // An empty list makes Any reject, and All and AllNot accept, every file.
        return when (rule) {
            is MatchRule.Any -> rule.filters.any { it.accept(pathname) }
            is MatchRule.All -> rule.filters.all { it.accept(pathname) }
            is MatchRule.AllNot -> rule.filters.none { it.accept(pathname) }
        }
    }

    sealed interface MatchRule {
        data class Any(val filters: List<FileFilter>) : MatchRule

        data class All(val filters: List<FileFilter>) : MatchRule

        data class AllNot(val filters: List<FileFilter>) : MatchRule
    }
}

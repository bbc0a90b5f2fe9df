package com.lorrovia.core.exceptions

/**
 * A repository (stored data) failure behind an AtomException.
 */
class RepoException : Exception()

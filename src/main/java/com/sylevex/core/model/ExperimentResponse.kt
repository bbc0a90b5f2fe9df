/*
 * Gson reads the answer's experiments array into a list of Experiment entries.
 */
package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

data class ExperimentResponse(@SerializedName("experiments") val experiments: List<Experiment>)

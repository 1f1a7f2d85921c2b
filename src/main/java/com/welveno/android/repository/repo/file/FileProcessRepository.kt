package com.welveno.android.repository.repo.file

import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.api.model.WordInfoResponse
import com.welveno.android.repository.network.api.model.WordUrlResponse
import kotlinx.coroutines.flow.Flow

/**
 * Pages to Word: upload the pages, ask for the document's address, download it.
 */
interface FileProcessRepository {

    suspend fun uploadWordInfo(imagePaths: List<String>): Result<WordInfoResponse>

    suspend fun queryWordUrl(id: String): Result<WordUrlResponse>

    fun downloadFile(fileUrl: String, localFilePath: String): Flow<Result<String>>
}

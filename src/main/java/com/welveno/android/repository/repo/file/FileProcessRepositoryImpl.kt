/*
 * Provides the file operations of the repository layer on top of an injected FileService.
 * uploadWordInfo turns local image paths into multipart parts and, like queryWordUrl, hands the
 * service call to the injected ResultFlowTransformer to produce a Result. downloadFile builds a
 * cold Flow that runs on Dispatchers.IO and streams the response body to a local file. It emits
 * Loading, then either Success with the local path or an Error with code -100 that carries the
 * exception message.
 */
package com.welveno.android.repository.repo.file

import com.welveno.android.repository.network.BusinessException
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.ResultFlowTransformer
import com.welveno.android.repository.network.api.model.WordInfoResponse
import com.welveno.android.repository.network.api.model.WordUrlResponse
import com.welveno.android.repository.network.api.service.FileService
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FileProcessRepositoryImpl : FileProcessRepository, KoinComponent {
    private val fileService: FileService by inject()
    private val transformer: ResultFlowTransformer by inject()
    /**
     * Read once from the Koin properties when the repository is created, then sent as a plain
     * request body with every word-info upload.
     */
    private val appClient: String = getKoin().getProperty("appClient", "")

    override suspend fun uploadWordInfo(imagePaths: List<String>): Result<WordInfoResponse> {
        val files: MutableList<MultipartBody.Part> = mutableListOf()
        // Each image becomes a form part named by its position, so two paths give files[0] and
        // files[1], and each part uses the file's own name as its filename.
        imagePaths.forEachIndexed { index, path ->
            val file = File(path)
            val requestBody: RequestBody = file.asRequestBody("multipart/form-data".toMediaType())
            val filePart =
                MultipartBody.Part.createFormData("files[${index}]", file.name, requestBody)
            files.add(filePart)
        }
        return transformer.asResult({
            fileService.uploadWordInfo(files, appClient.toRequestBody())
        }, transformer = { it })
    }

    override suspend fun queryWordUrl(id: String): Result<WordUrlResponse> {
        return transformer.asResult({
            fileService.queryWordUrl(id)
        }, transformer = { it })
    }

    override fun downloadFile(fileUrl: String, localFilePath: String): Flow<Result<String>> {
        return flow<Result<String>> {
            // 1. 发起下载请求
            val responseBody = fileService.downloadFile(fileUrl)
            // A null body throws here, and the catch below turns that exception into an Error
            // result like any other failure.
            val inputStream = responseBody!!.byteStream()

            // 2. 准备写入本地文件
            // 确保父文件夹存在
            val file = File(localFilePath)
            file.parentFile?.let {
                // Creating any missing folders lets FileOutputStream open a path whose directories
                // don't exist yet.
                if (!it.exists()) it.mkdirs()
            }

            // FileOutputStream replaces any existing file at this path rather than appending to
            // it.
            val outputStream = FileOutputStream(file)

            // 3. 开始读取和写入
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var bytesRead: Int
            val bis = BufferedInputStream(inputStream, DEFAULT_BUFFER_SIZE)

            // 循环读取
            try {
                // The also block stores the read count so that only bytesRead bytes are written
                // each pass; read returns -1 at the end of the stream.
                while (bis.read(buffer, 0, DEFAULT_BUFFER_SIZE).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
            } finally {
                // Closed on success and on a read or write error alike.
                bis.close()
                outputStream.close()
                inputStream.close()
            }

            // 4. 返回成功，携带文件路径
            emit(Result.Success(localFilePath))
        }.onStart {
            // Collectors therefore see Loading first, then either Success or the Error emitted by
            // catch.
            emit(Result.Loading())
        }.catch { e ->
            emit(Result.Error(BusinessException(-100, e.message)))
        }.flowOn(Dispatchers.IO)
    }

}

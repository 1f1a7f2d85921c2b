/*
 * Stand-in for the app server (every call of LoginService, UserService and FileService in
 * com.welveno.android.repository.network.api.service) and for the filing-info service
 * (com.welveno.android.extrainfo.api.ApiService), in memory, as routes of a StubServer.
 * Request protocol: the app's interceptor posts JSON with the common fields and a "token" header;
 * a call's own fields come AES-encrypted (AESUtil's form) with [requestKey], and every reply body
 * is the encrypted JSON. Billing is a stand-in: orders stay unpaid unless [markPaid] is called.
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.welveno.android.utils.aes.AESUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.apache.poi.util.Units
import org.apache.poi.xwpf.usermodel.Document
import org.apache.poi.xwpf.usermodel.XWPFDocument
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.concurrent.thread
import kotlin.random.Random

class AppServer(private val server: StubServer, private val requestKey: String?) {

    /** The server's log: sent SMS codes and other events. */
    val log: MutableList<String> = mutableListOf()

    /** The fields of each call as received (path to fields, values still encrypted). */
    val received: MutableList<Pair<String, Map<String, String>>> = mutableListOf()

    /** Stored feedback: account id, intro, mobile. */
    val feedbacks: MutableList<Map<String, Any?>> = mutableListOf()

    private val gson = Gson()
    private val accountsByDevice = mutableMapOf<String, Account>()
    private val accountsByMobile = mutableMapOf<String, Account>()
    private val accountsByWechat = mutableMapOf<String, Account>()
    private val tokens = mutableMapOf<String, Account>()
    private val smsCodes = mutableMapOf<String, String>()
    private val orders = mutableMapOf<String, Order>()
    private val documents = mutableMapOf<String, WordDoc>()
    private var nextId = 1
    private val vipList: List<Map<String, Any>> = gson.fromJson(
        AppServer::class.java.getResourceAsStream("vip_list.json")!!.reader(Charsets.UTF_8),
        object : TypeToken<List<Map<String, Any>>>() {}.type
    )

    private class Account(val id: Int) {
        var mobile = ""
        var nickname = "游客$id"
        var loginType = 0
        var wechat = false
        var usableCount = 0
        var isGive = 0
        var isVip = false
        var expireTime = ""
        val profile = mutableMapOf<String, String>()
    }

    private class Order(val no: String, val account: Account, val product: Map<String, Any>) {
        var paid = false
    }

    private class WordDoc(val id: String, val account: Account, val pages: List<Pair<String, ByteArray>>) {
        @Volatile var docx: ByteArray? = null
    }

    /** One call: its fields, and its account when the token is known. */
    private inner class Call(val request: RecordedRequest) {
        val fields: Map<String, String> = fieldsOf(request)
        val account: Account? = synchronized(this@AppServer) { tokens[request.getHeader("token")] }
        fun plain(name: String): String? = fields[name]
        fun secret(name: String): String? =
            fields[name]?.let { if (requestKey.isNullOrEmpty()) it else AESUtil.decrypt(it, requestKey) }
    }

    init {
        open("/login/doRegisterTourist") { call ->
            val deviceId = call.plain("deviceId") ?: return@open fail(400, "缺少设备号")
            val account = accountsByDevice.getOrPut(deviceId) { Account(nextId++) }
            reply(login(account))
        }
        open("/login/sendMobileCode") { call ->
            val mobile = call.secret("mobile") ?: return@open fail(400, "缺少手机号")
            val code = "%06d".format(Random.nextInt(1000000))
            smsCodes[mobile] = code
            log("sms code for $mobile: $code")
            reply(emptyMap<String, Any>())
        }
        open("/login/doMobileLogin") { call ->
            val mobile = call.secret("mobile")
            if (mobile == null || smsCodes[mobile] == null || smsCodes[mobile] != call.secret("code")) {
                return@open fail(400, "验证码错误")
            }
            smsCodes.remove(mobile)
            val account = accountsByMobile.getOrPut(mobile) { Account(nextId++).apply { this.mobile = mobile } }
            account.loginType = 2
            reply(login(account))
        }
        open("/login/doWechatLogin") { call ->
            // Sign-in stand-in: the code the WeChat SDK hands over names the WeChat account.
            val code = call.secret("code").orEmpty()
            if (code.isEmpty()) return@open fail(400, "授权失败")
            val account = accountsByWechat.getOrPut(code) {
                Account(nextId++).apply { nickname = "微信用户$id"; wechat = true }
            }
            account.loginType = 1
            reply(login(account))
        }
        authed("/login/doLoginOut") { call, _ ->
            tokens.remove(call.request.getHeader("token"))
            reply(emptyMap<String, Any>())
        }
        authed("/center/editMineInfo") { call, account ->
            listOf("gender", "birth").forEach { name -> call.secret(name)?.let { account.profile[name] = it } }
            reply(emptyMap<String, Any>())
        }
        authed("/center/unregister") { _, account ->
            tokens.values.removeAll { it == account }
            listOf(accountsByDevice, accountsByMobile, accountsByWechat).forEach { it.values.removeAll { a -> a == account } }
            reply(emptyMap<String, Any>())
        }
        authed("/center/mineInfo") { _, account -> reply(mapOf("userInfo" to userInfo(account))) }
        authed("/customer/info") { _, account -> reply(userInfo(account)) }
        authed("/customer/asset") { _, account ->
            reply(
                mapOf(
                    "id" to account.id, "expire_time" to account.expireTime, "usable_count" to account.usableCount,
                    "score_count" to 0, "is_give" to account.isGive, "is_vip" to account.isVip
                )
            )
        }
        authed("/customer/giveNew") { _, account ->
            if (account.isGive != 0) return@authed fail(400, "您已领取过免费次数")
            account.isGive = 1
            account.usableCount += FREE_PAGES
            reply(mapOf("usable_count" to account.usableCount))
        }
        authed("/testbody/store") { call, account ->
            log("body data of ${account.id}: ${call.fields}")
            reply(emptyMap<String, Any>())
        }
        authed("/feedback/create") { call, account ->
            val intro = call.secret("intro")
            if (intro.isNullOrBlank()) return@authed fail(400, "请输入反馈内容")
            feedbacks += mapOf("account" to account.id, "intro" to intro, "mobile" to call.secret("mobile"))
            reply(emptyMap<String, Any>())
        }
        authed("/order/vipList") { _, _ -> reply(mapOf("list" to vipList)) }
        authed("/order/create") { call, account ->
            val productId = call.secret("productId")
            val product = vipList.firstOrNull { (it["id"] as Number).toInt().toString() == productId }
                ?: return@authed fail(400, "商品不存在")
            val now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')
            val order = Order("NO" + System.currentTimeMillis() + nextId++, account, product)
            orders[order.no] = order
            reply(
                mapOf(
                    "amount" to product["amount"], "app_client" to call.plain("appClient").orEmpty(),
                    "channel" to call.plain("channel").orEmpty(), "created_time" to now, "customer_id" to account.id,
                    "id" to orders.size, "order_no" to order.no, "pay_amount" to product["amount"],
                    "pay_type" to call.secret("payType").orEmpty(), "product_id" to productId,
                    "product_info" to mapOf("pay_remain" to product["pay_remain"], "pay_remain_unit" to product["pay_remain_unit"]),
                    "product_title" to product["title"], "updated_time" to now, "version" to call.plain("version").orEmpty()
                )
            )
        }
        authed("/order/payment") { call, account ->
            val order = orders[call.secret("orderNo")]
            if (order == null || order.account != account) return@authed fail(400, "订单不存在")
            // The pay parameters of a billing stand-in: no pay SDK accepts them, the order stays unpaid.
            val nonce = UUID.randomUUID().toString().replace("-", "")
            reply(
                if (call.secret("payType") == PAY_TYPE_WX) mapOf(
                    "appid" to "wx-stand-in", "noncestr" to nonce, "package" to "Sign=WXPay", "partnerid" to "0",
                    "prepayid" to "prepay-${order.no}", "sign" to "unsigned", "timestamp" to System.currentTimeMillis() / 1000
                ) else mapOf("payData" to mapOf("applyPayStr" to "stand-in&out_trade_no=${order.no}&nonce=$nonce"))
            )
        }
        authed("/common/wordInfo") { call, account ->
            val pages = multipart(call.request).filter { it.first.startsWith("files[") }.map { it.second!! to it.third }
            if (pages.isEmpty()) return@authed fail(400, "没有图片")
            if (account.usableCount < pages.size) return@authed fail(400, "可用页数不足")
            account.usableCount -= pages.size
            val doc = WordDoc(UUID.randomUUID().toString().replace("-", "").take(16), account, pages)
            documents[doc.id] = doc
            thread(name = "docx-${doc.id}") { buildDocx(doc) }
            reply(
                mapOf(
                    "id" to doc.id, "app_client" to call.plain("appClient").orEmpty(), "customer_id" to account.id.toString(),
                    "img_url_array" to gson.toJson(pages.map { it.first }), "img_count" to pages.size.toString(),
                    "docmind_id" to "docmind-${doc.id}"
                )
            )
        }
        authed("/common/showWordUrl") { call, account ->
            val doc = documents[call.secret("doc_id")]
            if (doc == null || doc.account != account) return@authed fail(404, "文档不存在")
            if (doc.docx == null) return@authed fail(202, "文档生成中")
            reply(
                mapOf(
                    "info" to mapOf(
                        "id" to account.id, "oss_url" to "${server.baseUrl}files/${doc.id}/result.docx",
                        "docmind_id" to "docmind-${doc.id}", "is_deleted" to 0
                    )
                )
            )
        }

        // the filing-info service: plain JSON
        server.route("/extraInfo/list") {
            val list = listOf(
                mapOf("label" to "ICP备案号", "value" to "本机备案 00000000号-1A", "link" to "${server.baseUrl}pages/filing.html"),
                mapOf("label" to "服务地址", "value" to "127.0.0.1")
            )
            MockResponse().setBody(gson.toJson(mapOf("code" to 0, "msg" to "ok", "data" to mapOf("list" to list))))
        }
        // the pages behind the app's links
        mapOf(
            "member" to "会员服务协议", "policy" to "隐私政策", "service" to "用户协议", "userInfo" to "个人信息收集清单",
            "thirdInfo" to "第三方信息共享清单", "filing" to "ICP/IP地址/域名信息备案"
        ).forEach { (name, title) ->
            server.route("/pages/$name.html") {
                MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><head><title>$title</title></head><body><h1>$title</h1><p>$title（本机服务）</p></body></html>")
            }
        }
    }

    /** Billing stand-in: only a test marks an order paid; its pages are then granted. */
    @Synchronized
    fun markPaid(orderNo: String) {
        val order = orders.getValue(orderNo)
        if (order.paid) return
        order.paid = true
        order.account.isVip = true
        order.account.usableCount += (order.product["pay_remain"] as Number).toInt()
    }

    private fun open(path: String, handler: (Call) -> MockResponse) = server.route(path) { request ->
        val call = Call(request)
        synchronized(this) {
            received += path to call.fields
            handler(call)
        }
    }

    /** A call of an account: an unknown or missing token gets HTTP 403. */
    private fun authed(path: String, handler: (Call, Account) -> MockResponse) = open(path) { call ->
        val account = call.account ?: return@open MockResponse().setResponseCode(403)
            .setBody(gson.toJson(mapOf("code" to 403, "msg" to "token invalid")))
        handler(call, account)
    }

    private fun login(account: Account): Map<String, Any> {
        val token = UUID.randomUUID().toString()
        tokens[token] = account
        return mapOf(
            "id" to account.id, "head_img_url" to "", "nickname" to account.nickname, "mobile" to account.mobile,
            "is_bind_wechat" to account.wechat, "login_type" to account.loginType, "token" to token,
            "expire_time" to account.expireTime, "is_vip" to account.isVip
        )
    }

    private fun userInfo(account: Account) = mapOf(
        "id" to account.id, "nickname" to account.nickname, "head_img_url" to "", "mobile" to account.mobile,
        "expire_time" to account.expireTime, "is_vip" to account.isVip, "is_give" to account.isGive,
        "isGuest" to (account.loginType == 0), "usable_count" to account.usableCount, "score_count" to 0
    )

    private fun reply(data: Any): MockResponse = body(mapOf("code" to 0, "msg" to "ok", "data" to data))

    private fun fail(code: Int, msg: String): MockResponse = body(mapOf("code" to code, "msg" to msg))

    private fun body(content: Map<String, Any>): MockResponse {
        val json = gson.toJson(content)
        return MockResponse().setBody(if (requestKey.isNullOrEmpty()) json else AESUtil.encrypt(json, requestKey))
    }

    private fun log(line: String) {
        log += line
        println("[AppServer] $line")
    }

    /** The interceptor's JSON body, else the form fields, else the text parts of a multipart body. */
    private fun fieldsOf(request: RecordedRequest): Map<String, String> {
        val type = request.getHeader("Content-Type").orEmpty()
        return when {
            type.startsWith("application/json") ->
                JsonParser.parseString(request.body.clone().readUtf8()).asJsonObject.entrySet()
                    .associate { (k, v) -> k to (if (v.isJsonPrimitive) v.asString else v.toString()) }
            type.startsWith("multipart/") ->
                multipart(request).filter { it.second == null }.associate { it.first to String(it.third) }
            else -> StubServer.form(request)
        }
    }

    /** The parts of a multipart body: name, file name (null for a plain field), content. */
    private fun multipart(request: RecordedRequest): List<Triple<String, String?, ByteArray>> {
        val boundary = request.getHeader("Content-Type")!!.toMediaType().parameter("boundary")!!
        val parts = mutableListOf<Triple<String, String?, ByteArray>>()
        MultipartReader(request.body.clone(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                parts += Triple(name, fileName, part.body.readByteArray())
            }
        }
        return parts
    }

    /** The .docx of the uploaded pages, one picture a page, scaled to the page width. */
    private fun buildDocx(doc: WordDoc) {
        val out = ByteArrayOutputStream()
        XWPFDocument().use { word ->
            doc.pages.forEach { (name, bytes) ->
                val image = ImageIO.read(ByteArrayInputStream(bytes))
                val width = 450.0
                val height = if (image == null) width else width * image.height / image.width
                val pictureType =
                    if (name.endsWith(".png", true)) Document.PICTURE_TYPE_PNG else Document.PICTURE_TYPE_JPEG
                word.createParagraph().createRun()
                    .addPicture(ByteArrayInputStream(bytes), pictureType, name, Units.toEMU(width), Units.toEMU(height))
            }
            word.write(out)
        }
        val docx = out.toByteArray()
        server.route("/files/${doc.id}/result.docx") {
            MockResponse().setHeader("Content-Type", DOCX_TYPE).setBody(Buffer().write(docx))
        }
        doc.docx = docx
        synchronized(this) { log("document ${doc.id} ready: ${doc.pages.size} pages") }
    }

    companion object {
        const val FREE_PAGES = 5
        private const val PAY_TYPE_WX = "1"
        private const val DOCX_TYPE = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    }
}

/*
 * Catalogues the HTTP endpoints the program calls, one enum constant per call. Each constant
 * bundles a command code, a description, an HTTP method, a full request URL, a request mode and a
 * flag saying whether an auth token is needed. The shorter constructor overloads fill in MODE1 and
 * needToken true as defaults and chain down to the six-argument constructor, which prefixes the
 * path with NetConstant.HOST_BASE_URL. Two other constructors point their entries at Google-hosted
 * endpoints with needToken false instead. Paths containing %s are stored unformatted in api, so no
 * identifier is part of an entry.
 */
package com.seldatix.task.constant;

import com.seldatix.task.net.HttpMethodType;

public enum CMDType {
	/**
	 * Auth-flow entries use the overload that takes needToken before the path, which keeps MODE1
	 * but lets the token flag be switched off; CMD_1_1 ends up as a POST with api = HOST_BASE_URL
	 * + "/user/smscode" and needToken false.
	 */
	CMD_1_1("1_1","获取校验码",HttpMethodType.POST,false,"/user/smscode"),
	CMD_1_2("1_2","注册",HttpMethodType.POST,false,"/user/register"),
	CMD_1_3("1_3","登陆",HttpMethodType.POST,false,"/user/login"),
	CMD_1_4("1_4","重置密码",HttpMethodType.POST,false,"/user/reset"),
	CMD_1_5("1_5","",HttpMethodType.GET,false,"/city"),
	/**
	 * The same overload with needToken true gives CMD_1_6 exactly the values the four-argument
	 * default form would give.
	 */
	CMD_1_6("1_6","收集经纬度",HttpMethodType.POST,true,"/route"),
	CMD_1_7("1_7","版本号校验",HttpMethodType.GET,false,"/device/checkversion"),
	CMD_1_8("1_8","开始工作",HttpMethodType.POST,true,"/user/startWorking"),
	CMD_1_9("1_9","更新mobile number",HttpMethodType.POST,true,"/user/updateMobile"),

	/**
	 * Entries with only a method and a path take the four-argument constructor, which yields MODE1
	 * and needToken true; this GET to HOST_BASE_URL + "/user" is therefore marked as needing a
	 * token.
	 */
	CMD_2_1("2_1","获取用户信息",HttpMethodType.GET,"/user"),
	CMD_2_2("2_2","修改用户信息",HttpMethodType.PUT,"/user"),
	/**
	 * The path already contains a query string ("?profile=1"), unlike CMD_2_2, which has the same
	 * method and base path; anything that appends parameters to api has to allow for the existing
	 * '?'.
	 */
	CMD_2_2_0("2_2_0","修改EditProfile用户信息",HttpMethodType.PUT,"/user?profile=1"),
	CMD_2_2_1("2_2_1","用户Logout",HttpMethodType.GET,"/user/logout"),
	CMD_2_2_2("2_2_2","发送pdf",HttpMethodType.GET,"/user/instruction"),
	CMD_2_2_3("2_2_3","email 重新认证",HttpMethodType.POST,"/user/resendVerifyEmail"),
	CMD_2_2_4("2_2_4","terms and condition change",HttpMethodType.GET,"/user/tandc"),
	CMD_2_2_5("2_2_5","获取user insruance信息",HttpMethodType.GET,"/user/insurance"),
	CMD_2_2_6("2_2_6","更新user insurnace信息",HttpMethodType.POST,"/user/insurance"),
	CMD_2_2_7("2_2_7","注销user用户",HttpMethodType.POST,"/user/delete"),
	CMD_2_2_8("2_2_8","获取GoGet用户信息",HttpMethodType.GET,"/user/goget"),
	CMD_2_2_9("2_2_9","更新GoGet用户信息",HttpMethodType.POST,"/user/goget"),
	CMD_2_2_10("2_2_10","注册videoId绑定",HttpMethodType.POST,"/video"),
	CMD_2_2_11("2_2_11","更新用户title",HttpMethodType.POST,"/user/title"),
	CMD_2_2_12("2_2_12","获取equipment列表",HttpMethodType.GET,"/equipment"),
	CMD_2_2_13("2_2_13","上传equipment图片",HttpMethodType.POST,"/equipment/upload"),
	/**
	 * The three /media uploads share their method, path and token flag, and the request mode
	 * (MODE2, MODE5, MODE7) is the only field that differs between them.
	 */
	CMD_2_3("2_3","上传多媒体图片",HttpMethodType.POST,"/media", REQUEST_MODE.MODE2,true),
	CMD_2_3_1("2_3_1","上传多媒体MP3",HttpMethodType.POST,"/media", REQUEST_MODE.MODE5,true),
	CMD_2_3_2("2_3_2","上传多媒体MP4",HttpMethodType.POST,"/media", REQUEST_MODE.MODE7,true),
	CMD_2_3_3("2_3_3","上传证件照",HttpMethodType.POST,"/license/document"),
	CMD_2_3_4("2_3_4","查询证件照",HttpMethodType.GET,"/license/document"),
	CMD_2_3_5("2_3_5","活体识别",HttpMethodType.GET,"/license/livenessDetection"),
	CMD_2_3_6("2_3_6","上传Video",HttpMethodType.POST,"/license/livenessDetection"),

	CMD_2_4("2_4","App启动注册",HttpMethodType.POST,"/device"),

	CMD_2_5_1("2_5_1","添加用户地址",HttpMethodType.POST,"/address"),
	/**
	 * A placeholder path paired with MODE3. The constructor only concatenates, so api keeps the
	 * literal %s, giving HOST_BASE_URL + "/address/%s". In this enum every %s path is paired with
	 * MODE3 except CMD_5_4_1.
	 */
	CMD_2_5_2("2_5_2","根据地址id-更新用户地址",HttpMethodType.PUT,"/address/%s", REQUEST_MODE.MODE3),
	CMD_2_5_3("2_5_3","根据地址id-删除用户地址",HttpMethodType.DELETE,"/address/%s", REQUEST_MODE.MODE3),
	CMD_2_5_4("2_5_4","根据地址id-获取用户地址-详细信息",HttpMethodType.GET,"/address/%s", REQUEST_MODE.MODE3),
	CMD_2_5_5("2_5_5","获取用户地址-列表",HttpMethodType.GET,"/address"),

	CMD_2_6("2_6","获取周边的Job列表",HttpMethodType.GET,"/job"),
	CMD_2_6_1("2_6_1","Publish添加Job",HttpMethodType.POST,"/job"),
	CMD_2_6_2("2_6_2","根据jobId-更新Job相关信息",HttpMethodType.PUT,"/job/%s", REQUEST_MODE.MODE3),
	/**
	 * Passing false through the six-argument constructor keeps MODE3 but marks this job-detail
	 * lookup as not needing a token, unlike the neighbouring /job/%s entries, which default to
	 * true.
	 */
	CMD_2_6_3("2_6_3","根据jobId-获取Job详细信息",HttpMethodType.GET,"/job/%s", REQUEST_MODE.MODE3,false),
	CMD_2_6_4("2_6_4","根据jobId-删除Job",HttpMethodType.DELETE,"/job/%s", REQUEST_MODE.MODE3),

	CMD_2_6_5("2_6_5","获取MyJob list",HttpMethodType.GET,"/myjob"),
	CMD_2_6_6("2_6_6","获取送货估价",HttpMethodType.POST,"/quote"),
	CMD_2_6_7("2_6_7","刷新myJob list",HttpMethodType.POST,"/job/refresh?type=bidding"),
	/**
	 * Uses the five-argument form with MODE6, the only entry with that mode; needToken stays true.
	 */
	CMD_2_6_8("2_6_8","获取周边runner标记数据",HttpMethodType.GET,"/runner", REQUEST_MODE.MODE6),
	cmd_2_6_9("2_6_9","根据postcode获取价格",HttpMethodType.POST,"/quote/accurate"),
	CMD_2_7_1("2_7_1","投标-bid Job",HttpMethodType.POST,"/job/%s/bid", REQUEST_MODE.MODE3),
	CMD_2_7_1_1("2_7_1_1","投标-take Job",HttpMethodType.POST,"/job/%s/take", REQUEST_MODE.MODE3),
	CMD_2_7_2("2_7_2","根据jobId-获取bid list",HttpMethodType.GET,"/job/%s/bid", REQUEST_MODE.MODE3),
	CMD_2_7_3("2_7_3","sender->获取Bid详情",HttpMethodType.GET,"/bid/%s", REQUEST_MODE.MODE3),
	CMD_2_7_4("2_7_4","runner->修改Bid详情",HttpMethodType.PUT,"/mybid/%s", REQUEST_MODE.MODE3),
	CMD_2_7_5("2_7_5","runner->删除Bid详情",HttpMethodType.DELETE,"/mybid/%s", REQUEST_MODE.MODE3),
	/**
	 * The three-argument constructor roots these at the Google Maps API host and gives them GET,
	 * MODE4 and needToken false. The path suffix decides the format: CMD_2_7_6_1 asks for XML,
	 * while the other two ask for JSON.
	 */
	CMD_2_7_6("2_7_6","根据经纬度转化为address","/geocode/json"),
	CMD_2_7_6_1("2_7_6_1","根据两个经纬度获取地址","/directions/xml"),
	CMD_2_7_6_2("2_7_6_2","根据两个经纬 获取距离","/distancematrix/json"),
	CMD_2_8_1("2_8_1","sender->Assign Job 把Job分配给Runner",HttpMethodType.POST,"/job/%s/assign", REQUEST_MODE.MODE3),

	CMD_2_8_2("2_8_2","runner->开始递送Deliver",HttpMethodType.POST,"/job/%s/start", REQUEST_MODE.MODE3),
	CMD_2_8_3("2_8_3","runner->完成Deliver",HttpMethodType.POST,"/job/%s/complete", REQUEST_MODE.MODE3),
	CMD_2_8_4("2_8_4","sender->确认Deliver",HttpMethodType.POST,"/job/%s/confirm", REQUEST_MODE.MODE3),
	CMD_2_8_5("2_8_5","runner->pickup预算时间",HttpMethodType.PUT,"/job/%s/expectedTime", REQUEST_MODE.MODE3),
	CMD_2_8_6("2_8_6","修改ItemNum数量",HttpMethodType.POST,"/job/%s/itemNum", REQUEST_MODE.MODE3),
	CMD_2_8_7("2_8_7","jobComment取消job",HttpMethodType.POST,"/job/%s/giveUp", REQUEST_MODE.MODE3),
	CMD_2_8_8("2_8_8","job New Address",HttpMethodType.POST,"/job/%s/addressChange", REQUEST_MODE.MODE3),
	CMD_2_8_9("2_8_9","Job的返回到PickUp状态",HttpMethodType.POST,"/job/%s/requestReturn", REQUEST_MODE.MODE3),
	CMD_2_8_10("2_8_10","Job的waiting 接口",HttpMethodType.POST,"/job/%s/wait", REQUEST_MODE.MODE3),
	CMD_2_8_11("2_8_11","Job的notSafeToLeave 接口",HttpMethodType.POST,"/job/%s/notSafe", REQUEST_MODE.MODE3),
	CMD_2_8_12("2_8_12","Job的Payment issue 接口",HttpMethodType.POST,"/job/%s/payment", REQUEST_MODE.MODE3),
	CMD_2_8_13("2_8_13","Job To parcel point",HttpMethodType.POST,"/job/%s/cpRedirect", REQUEST_MODE.MODE3),
	CMD_2_8_14("2_8_14","Add empty address",HttpMethodType.POST,"/job/%s/fixAddress", REQUEST_MODE.MODE3),
	CMD_2_8_15("2_8_15","Get same return and to parcel point request ids",HttpMethodType.POST,"/job/%s/sameReturnRequest", REQUEST_MODE.MODE3),
	/**
	 * Unlike its %s neighbours, this is a constant path with the default MODE1, so no job id is
	 * placed in the URL.
	 */
	CMD_2_8_16("2_8_16","Same return and to parcel point request",HttpMethodType.POST,"/job/multipleRequestReturn"),
	CMD_2_8_17("2_8_17","reupload pod",HttpMethodType.POST,"/job/%s/updateSignature", REQUEST_MODE.MODE3),
	CMD_2_8_18("2_8_18","delete pod",HttpMethodType.POST,"/job/%s/deleteSignature", REQUEST_MODE.MODE3),
	CMD_2_8_19("2_8_19","undo complete job",HttpMethodType.POST,"/job/%s/undo", REQUEST_MODE.MODE3),
	CMD_2_9_1("2_9_1","给job评论",HttpMethodType.POST,"/job/%s/comment", REQUEST_MODE.MODE3),
	CMD_2_9_2("2_9_2","获取job评论列表",HttpMethodType.GET,"/job/%s/comment", REQUEST_MODE.MODE3),
	CMD_2_9_3("2_9_3","获取job route路径",HttpMethodType.GET,"/job/%s/route", REQUEST_MODE.MODE3),

	CMD_2_11_1("2_11_1","添加用户评价",HttpMethodType.POST,"/job/%s/review", REQUEST_MODE.MODE3),
	CMD_2_11_2("2_11_2","获取用户评价列表",HttpMethodType.GET,"/review/%s", REQUEST_MODE.MODE3),

	CMD_2_11_3("2_11_3","获取单个用户评价",HttpMethodType.GET,"/review/detail/%s", REQUEST_MODE.MODE3),
	CMD_2_11_4("2_11_4","获取testimonial review列表",HttpMethodType.GET,"/testimonial"),
	CMD_2_11_5("2_11_5","send phone call information",HttpMethodType.POST,"/job/%s/callLog", REQUEST_MODE.MODE3),

	CMD_2_10_1("2_10_1","获取Chat联系人列表",HttpMethodType.GET,"/contact"),
	CMD_2_10_2("2_10_2","删除Chat联系人列表",HttpMethodType.GET,"/contact/%s", REQUEST_MODE.MODE3),
	CMD_2_12_1("2_12_1","添加银行卡",HttpMethodType.POST,"/card"),
	CMD_2_12_2("2_12_2","更新银行卡",HttpMethodType.PUT,"/card/%s", REQUEST_MODE.MODE3),
	CMD_2_12_3("2_12_3","删除银行卡",HttpMethodType.DELETE,"/card/%s", REQUEST_MODE.MODE3),
	CMD_2_12_4("2_12_4","获取银行卡列表",HttpMethodType.GET,"/card"),
	CMD_2_12_5("2_12_5","根据银行卡id获取银行卡详细信息",HttpMethodType.GET,"/card/%s", REQUEST_MODE.MODE3),

	CMD_3_1_1("3_1_1","Google 服务:根据关键字获取地址列表","/place/autocomplete/json"),
	CMD_3_1_2("3_1_2","Google 服务:根据地址reference获取地址详细信息","/place/details/json"),
	CMD_3_1_3("3_1_3","au address库获取地址",HttpMethodType.GET,"/address/lookup"),

	CMD_3_4_0("3_4_0","获取Inbox列表",HttpMethodType.GET,"/inbox"),
	/**
	 * The three inbox variants reuse /inbox and differ only in the embedded type query value; each
	 * is a separate constant with its own cmd code.
	 */
	CMD_3_4_0_1("3_4_0_1","获取Inbox System列表",HttpMethodType.GET,"/inbox?type=1"),
	CMD_3_4_0_2("3_4_0_2","获取Inbox Comments列表",HttpMethodType.GET,"/inbox?type=2"),
	CMD_3_4_0_3("3_4_0_3","获取Inbox Notice列表",HttpMethodType.GET,"/inbox?type=3"),
	CMD_3_4_1("3_4_1","读inbox 信息",HttpMethodType.GET,"/inbox/read/%s", REQUEST_MODE.MODE3),
	CMD_3_4_2("3_4_2","标记所有Inbox为已读",HttpMethodType.GET,"/inbox/readAll"),
	CMD_3_4_3("3_4_3","Own Driver消息状态信息",HttpMethodType.GET,"/inbox/processing/%s", REQUEST_MODE.MODE3),
	CMD_3_4_4("3_4_4","Own Driver请求处理",HttpMethodType.POST,"/user/handleInviteRequest/%s", REQUEST_MODE.MODE3),
	CMD_4_1("4_1","获取充值token",HttpMethodType.GET,"/recharge/token"),
	CMD_4_2("4_2","社交网络更新",HttpMethodType.POST,"/social"),
	CMD_4_3("4_3","添加/修改驾照",HttpMethodType.POST,"/license"),
	CMD_4_4("4_4","通过地图添加多个Subscription",HttpMethodType.POST,"/subscription/map"),

	CMD_4_5("4_5","删除单个Subscription",HttpMethodType.DELETE,"/subscription/%s", REQUEST_MODE.MODE3),
	CMD_4_6("4_6","获取 Subscription列表",HttpMethodType.GET,"/subscription"),
	CMD_4_7("4_7","删除所有的Subscription",HttpMethodType.GET,"/subscription/unsubscribe"),
	CMD_4_8("4_8","添加一个Subscription",HttpMethodType.POST,"/subscription"),
	CMD_5_1("5_1","开始dispute",HttpMethodType.GET,"/job/%s/startdispute", REQUEST_MODE.MODE3),
	CMD_5_2("5_2","结束dispute",HttpMethodType.GET,"/job/%s/closedispute", REQUEST_MODE.MODE3),
	CMD_5_3_1("5_3_1","dispute记录",HttpMethodType.GET,"/job/%s/dispute", REQUEST_MODE.MODE3),
	CMD_5_3_2("5_3_2","发送dispute信息",HttpMethodType.POST,"/job/%s/dispute", REQUEST_MODE.MODE3),
	CMD_5_3_3("5_3_3","接收或拒绝Dispute offer",HttpMethodType.GET,"/dispute/%s/offer", REQUEST_MODE.MODE3),
	CMD_5_3_4("5_3_4","接受或拒绝Dispute Cancel",HttpMethodType.GET,"/dispute/%s/cancel", REQUEST_MODE.MODE3),
	CMD_5_3_5("5_3_5","track job根据code查询job的信息",HttpMethodType.GET,"/job/track"),
	CMD_5_3_6("5_3_6","获取jobplan的菜单信息",HttpMethodType.GET,"/job/taskDate"),
	CMD_5_3_7("5_3_7","获取job plan的plan列表",HttpMethodType.GET,"/job/task"),
	CMD_5_3_8("5_3_8","获取current job的列表",HttpMethodType.GET,"/job/current"),
	CMD_5_3_9("5_3_9","获取推荐的线路坐标",HttpMethodType.GET,"/navigation"),
	CMD_5_3_10("5_3_10","获取推荐的job线路坐标",HttpMethodType.GET,"/navigation/job"),
	/**
	 * The only entry built by the seven-argument constructor. Its api is rooted at the Google APIs
	 * host rather than HOST_BASE_URL, needToken ends up false and isGoogleApi is true. Its %s
	 * stays in api alongside MODE1.
	 */
	CMD_5_4_1("5_4_1","通过google geo获取坐标",HttpMethodType.POST,"/geolocation/v1/geolocate?key=%s", REQUEST_MODE.MODE1,false,true),
	/**
	 * An explicit MODE1 through the five-argument form gives the same values as leaving the mode
	 * out.
	 */
	CMD_5_4_2("5_4_2","community article列表信息",HttpMethodType.GET,"/article",REQUEST_MODE.MODE1),
	CMD_5_5_1("5_5_1","提交扫描的信息",HttpMethodType.POST,"/job/scan"),
	CMD_5_5_1_1("5_5_1_1","提交扫描所有的消息",HttpMethodType.POST,"/scan"),
	CMD_5_5_2("5_5_2","获取相同地址的pickup job",HttpMethodType.GET,"/job/%s/samePickUp", REQUEST_MODE.MODE3),
	CMD_5_5_3("5_5_3","获取相同地址的deliver job",HttpMethodType.GET,"/job/%s/sameDropOff", REQUEST_MODE.MODE3),
	CMD_5_5_4("5_5_4","pickup addExtra job",HttpMethodType.POST,"/job/addExtraJob"),
	CMD_5_5_5("5_5_5","在shift中搜索添加job",HttpMethodType.POST,"/job/searchJobInShift"),
	CMD_5_6_1("5_6_1","获取browse中的Shift",HttpMethodType.GET,"/shift"),
	/**
	 * Like CMD_2_6_3, the trailing false keeps MODE3 but clears needToken for this detail lookup.
	 */
	CMD_5_6_2("5_6_2","获取Shift详情",HttpMethodType.GET,"/shift/%s", REQUEST_MODE.MODE3,false),
	CMD_5_6_3("5_6_3","Shift Apply",HttpMethodType.POST,"/shift/%s/apply", REQUEST_MODE.MODE3),
	CMD_5_6_4("5_6_4","Shift Cancel",HttpMethodType.DELETE,"/shift/%s/apply", REQUEST_MODE.MODE3),
	CMD_5_6_5("5_6_5","获取browse中的Shift",HttpMethodType.GET,"/myshift"),
	CMD_5_6_6("5_6_6","shift reminder 同步服务器",HttpMethodType.POST,"/shift/%s/reminder", REQUEST_MODE.MODE3),
	CMD_5_6_7("5_6_7","shift close",HttpMethodType.POST,"/shift/%s/finish", REQUEST_MODE.MODE3),
	CMD_5_6_8("5_6_8","shift approved canncel",HttpMethodType.POST,"/shift/%s/cancel", REQUEST_MODE.MODE3),
	CMD_5_6_9("5_6_9","Shift Take",HttpMethodType.POST,"/shift/%s/apply?take=true", REQUEST_MODE.MODE3),
	CMD_5_6_10("5_6_10","获取Similar Shift",HttpMethodType.GET,"/shift/%s/similar", REQUEST_MODE.MODE3),
	CMD_5_6_11("5_6_11","Similar Shift apply",HttpMethodType.POST,"/shift/%s/similar", REQUEST_MODE.MODE3),
	CMD_5_6_12("5_6_12","Shift filter zones",HttpMethodType.GET,"/city/mapZone"),//Get zones ID
	CMD_5_6_13("5_6_13","Shift survey",HttpMethodType.GET,"/shift/survey"),
	CMD_5_6_14("5_6_14","shift On the way",HttpMethodType.POST,"/shift/%s/updateStatus", REQUEST_MODE.MODE3),
	CMD_5_6_15("5_6_15","shift Check in",HttpMethodType.POST,"/shift/%s/checkIn", REQUEST_MODE.MODE3),
	CMD_5_7_1("5_7_1","Get favorite areas",HttpMethodType.GET,"/user/favAreas"),
	CMD_5_7_2("5_7_2","save favorite areas",HttpMethodType.POST,"/user/favAreas"),
	CMD_5_7_3("5_7_3","获取Transfer列表",HttpMethodType.GET,"/shift/%s/transfer", REQUEST_MODE.MODE3),
	CMD_5_7_4("5_7_4","点击Transfer Button",HttpMethodType.POST,"/shift/%s/transfer", REQUEST_MODE.MODE3),
	CMD_5_7_5("5_7_5","发送Transfer消息到 Shift 详情界面",HttpMethodType.POST,"/shift/%s/handleTransfer", REQUEST_MODE.MODE3),
	CMD_5_7_6("5_7_6","Comments Callback",HttpMethodType.POST,"/callback"),
	/**
	 * CMD_5_7_7, CMD_5_8_2 and CMD_6_0_2 carry the same method and api. Their GET counterparts
	 * differ only by the type query value (1, 2, 3). An entry therefore cannot be told apart by
	 * its URL alone, only by the constant or its cmd code.
	 */
	CMD_5_7_7("5_7_7","上传RSA证书",HttpMethodType.POST,"/certificate"),
	CMD_5_7_8("5_7_8","查询RSA证书",HttpMethodType.GET,"/certificate?type=1"),
	CMD_5_7_9("5_7_9","Shift Action Pause Button",HttpMethodType.POST,"/shift/%s/pause", REQUEST_MODE.MODE3),
	CMD_5_8_1("5_8_1","查询Police Check证书",HttpMethodType.GET,"/certificate?type=2"),
	CMD_5_8_2("5_8_2","上传Police Check证书",HttpMethodType.POST,"/certificate"),
	CMD_5_8_3("5_8_3","Test Jobs",HttpMethodType.GET,"/job/testJobs"),
	CMD_5_8_4("5_8_4","Delete Test Jobs",HttpMethodType.GET,"/job/deleteTestJobs"),
	CMD_5_8_5("5_8_5","上传错误信息给服务端",HttpMethodType.POST,"/tool/errorReport"),
	/**
	 * Same method and path as CMD_2_2_11. Likewise CMD_5_8_7 matches CMD_2_2_12, and CMD_5_8_8
	 * matches CMD_2_2_13, differing only in cmd and name.
	 */
	CMD_5_8_6("5_8_6","上传User Title给服务端",HttpMethodType.POST,"/user/title"),
	CMD_5_8_7("5_8_7","获取equipments List",HttpMethodType.GET,"/equipment"),
	CMD_5_8_8("5_8_8","上传equipment 图片",HttpMethodType.POST,"/equipment/upload"),
	CMD_5_8_9("5_8_9","Pick Run List 界面",HttpMethodType.GET,"/shift/%s/runs", REQUEST_MODE.MODE3),
	CMD_5_9_1("5_9_1","Pick Run 详情界面 Take Button",HttpMethodType.POST,"/shift/%s/takeRun", REQUEST_MODE.MODE3),
	CMD_5_9_2("5_9_2","Pick Run 详情界面",HttpMethodType.POST,"/shift/%s/viewRun", REQUEST_MODE.MODE3),
	/**
	 * Same /job/%s/take template as CMD_2_7_1_1, but as a GET. The explicit needToken true matches
	 * what the five-argument form would default to.
	 */
	CMD_5_9_3("5_9_3","Pick Run 详情界面查询接口",HttpMethodType.GET,"/job/%s/take", REQUEST_MODE.MODE3,true),
	CMD_5_9_4("5_9_4","获取Runner Id 接口",HttpMethodType.GET,"/user/id"),
	CMD_5_9_5("5_9_5","Notification New 界面",HttpMethodType.POST,"/user/notificationSettings"),
	CMD_5_9_6("5_9_6","获取Vehicle List",HttpMethodType.GET,"/runnerVehicle"),
	CMD_5_9_7("5_9_7","获取Vehicle 点击删除Button",HttpMethodType.DELETE,"/runnerVehicle/%s", REQUEST_MODE.MODE3),
	CMD_5_9_8("5_9_8","获取Vehicle和保险信息",HttpMethodType.GET,"/runnerVehicle/%s", REQUEST_MODE.MODE3),
	CMD_5_9_9("5_9_9","上传更新Vehicle和保险信息",HttpMethodType.POST,"/runnerVehicle/%s", REQUEST_MODE.MODE3),
	CMD_6_0_0("6_0_0","上传Vehicle Information 点击保存",HttpMethodType.POST,"/runnerVehicle"),
	CMD_6_0_1("6_0_1","查询Public Liability Insurance证书",HttpMethodType.GET,"/certificate?type=3"),
	CMD_6_0_2("6_0_2","上传Public Liability Insurance证书",HttpMethodType.POST,"/certificate"),
	CMD_6_0_3("6_0_3","sort 获取数据",HttpMethodType.GET,"/sorting/%s/manifest", REQUEST_MODE.MODE3),
	CMD_6_0_4("6_0_4","sorting 获取List 数据",HttpMethodType.GET,"/sorting/%s/result", REQUEST_MODE.MODE3),
	CMD_6_0_5("6_0_5","sorting 提交扫描所有的消息",HttpMethodType.POST,"/sorting/%s/scan", REQUEST_MODE.MODE3),
	/**
	 * MODE8 appears only on this entry; the submit call that follows uses the default MODE1.
	 */
	CMD_6_0_6("6_0_6","User Questions",HttpMethodType.GET,"/check-list", REQUEST_MODE.MODE8),
	CMD_6_0_7("6_0_7","User Questions submit",HttpMethodType.POST,"/check-list/save"),
	CMD_6_0_8("6_0_8","update job arrived",HttpMethodType.POST,"/job/%s/arrived", REQUEST_MODE.MODE3),
	CMD_6_0_9("6_0_9","查询barcode是否是自己的包裹",HttpMethodType.POST,"/job/searchScannedJob"),
	CMD_6_1_0("6_1_0","add job 批量上传Job",HttpMethodType.POST,"/job/bulkAddExtraJob"),
	CMD_6_1_1("6_1_1","Evaluation List 界面",HttpMethodType.GET,"/runner/ratings"),
	CMD_6_1_2("6_1_2","sorting Barcode Not Found",HttpMethodType.POST,"/sorting/%s/search", REQUEST_MODE.MODE3),

	/**
	 * The semicolon closes the constant list. The trailing comma after the last constant is legal
	 * Java, so new entries can be added above it without editing their neighbours.
	 */
	;

	/**
	 * Command code such as "2_5_2", matching the digits in the constant's name.
	 */
	public String cmd;
	public String name;
	public HttpMethodType httpMethodType;
	/**
	 * Full request URL assembled by a constructor from a host prefix plus the path, including any
	 * %s placeholder or query string.
	 */
	public String api;
	/**
	 * Passed in, or defaulted to MODE1 by the shorter constructors; MODE4 is set only by the
	 * three-argument constructor.
	 */
	public REQUEST_MODE request_mode;
	/**
	 * True through the four-argument and path-then-mode five-argument constructors. The
	 * Google-hosted constructors set it to false.
	 */
	public boolean needToken;
	/**
	 * Assigned only by the seven-argument constructor; every other constructor leaves it at Java's
	 * default of false.
	 */
	public boolean isGoogleApi;

	/**
	 * Default form: delegates with MODE1, and that constructor in turn delegates with needToken
	 * true.
	 */
	CMDType(String cmd, String name, HttpMethodType httpMethodType, String path){
		this(cmd,name,httpMethodType,path, REQUEST_MODE.MODE1);
	}

	/**
	 * Supplies needToken true and delegates to the six-argument constructor.
	 */
	CMDType(String cmd, String name, HttpMethodType httpMethodType, String path,REQUEST_MODE requestMode){
		this(cmd,name,httpMethodType,path,requestMode,true);
	}

	/**
	 * Told apart from the four-argument form by the boolean in fourth position. It reorders the
	 * arguments so the path comes before the mode and the token flag.
	 */
	CMDType(String cmd, String name, HttpMethodType httpMethodType, boolean needToken, String path){
		this(cmd,name,httpMethodType,path,REQUEST_MODE.MODE1,needToken);
	}

	/**
	 * Terminal constructor for every entry on the project's own host. isGoogleApi is not assigned
	 * here, so it stays false.
	 */
	CMDType(String cmd, String name, HttpMethodType httpMethodType, String path,REQUEST_MODE requestMode,boolean needToken){
		this.cmd = cmd;
		this.name = name;
		this.httpMethodType = httpMethodType;
		// Plain concatenation of NetConstant.HOST_BASE_URL and the path, with no formatting of %s.
		this.api = NetConstant.HOST_BASE_URL + path;
		this.request_mode = requestMode;
		this.needToken = needToken;
	}

	/**
	 * Assigns its fields directly rather than delegating, because its host prefix differs;
	 * needToken is set to false and isGoogleApi takes the passed flag.
	 */
	CMDType(String cmd, String name, HttpMethodType httpMethodType, String path,REQUEST_MODE requestMode,boolean needToken,boolean isGoogleApi){
		this.cmd = cmd;
		this.name = name;
		this.httpMethodType = httpMethodType;
		this.api = "https://www.googleapis.com" + path;
		this.request_mode = requestMode;
		this.needToken = false;
		this.isGoogleApi = isGoogleApi;
	}

	/**
	 * Google Maps form: it takes no method, mode or token flag, because every entry using it gets
	 * GET, MODE4 and needToken false.
	 */
	CMDType(String cmd, String name, String path){
		this.cmd = cmd;
		this.name = name;
		this.api = "https://maps.googleapis.com/maps/api" + path;
		this.httpMethodType = HttpMethodType.GET;
		this.request_mode = REQUEST_MODE.MODE4;
		this.needToken = false;
	}

}

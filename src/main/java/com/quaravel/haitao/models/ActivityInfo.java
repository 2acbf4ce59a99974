/*
 * Carries the full detail of one activity as a serializable model, with two nested model types:
 * Tick for ticket entries and Form, which in turn nests Items for form entries. A 53-argument
 * constructor fills the description, organiser, counts, prices, location, share, order and group
 * fields. The remaining fields start at null or 0 and change only through their setters. Almost
 * every value is held as a String, so counts, prices, coordinates and yes/no flags reach callers
 * unparsed. Lists passed in or handed out are the same objects the instance stores, so changes on
 * either side are shared.
 */
package com.quaravel.haitao.models;

import com.quaravel.haitao.models.juba.activity.ActivityListItem;

import java.util.ArrayList;

/**
 * 活动详情
 * 
 */
public class ActivityInfo implements BaseModel {

	/**
	 * Fixed stream version for Java serialization; changing it makes ActivityInfo objects written
	 * under the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -4639477282588844510L;
	/**
	 * Fields from form through party_pay_type are not constructor parameters.
	 */
	private Form form;
	/**
	 * Price bounds kept as text alongside old_price and now_price; nothing in this class compares
	 * them or derives one from another.
	 */
	private String minprice;
	private String maxprice;
	/**
	 * Nothing in this class derives seTime_desc from s_time or e_time; it holds only what
	 * setSeTime_desc stores.
	 */
	private String seTime_desc;
	private String share_name;
	/**
	 * Each Tick is an inner instance, so serializing a Tick from this list also writes the
	 * ActivityInfo it was created through.
	 */
	private ArrayList<Tick> ticks;
	private String share_img;
	/**
	 * As a primitive int this reads 0 until setParty_pay_type is called, so callers cannot tell an
	 * unset value from an explicit 0.
	 */
	private int party_pay_type;//活动支付类型
	private String limitCount;
	private String limitLows;
	private String is_refund;
	private String  orderid;
	private String  price_count;
	private String  group_id ;
	private String share_title;
	private String share_url;
	private String group_name;
	private String activity_id;
	private String f_name;			//活动名称
	private String intro_url;		//介绍网页地址
	private String s_time;			//开始时间
	private String e_time;			//结束时间
	private String explain;			//活动详情
	private String location;		//活动地址
	private String judian;
	private String uid;				//发起用户id
	private String uname;			//发起用户名称
	private String avatar;			//发起用户头像
	private String collect_count;	//活动收藏数
	/**
	 * Stored as given by the constructor or setApply_users, without copying, and handed back as
	 * that same list by getApply_users.
	 */
	private ArrayList<User> apply_users;	//参与活动用户
	private String photo_count;
	private String agree_count;
	private String apply_count;
	private String type;
	private String state;
	private String cpic;
	private String img;				//活动头像
	private String cancel_desc;
	private String score_count;		//评论条数	
	private String score;			//活动评分	
	private String score_average;	//评分平均分
	private String host;			//活动方	
	private String residue_day;
	private String days;
	private String old_price;		//活动原价
	private String now_price;		//活动现价
	private String phone;			//联系方式
	private String is_apply;		//是否参与该活动
	private String is_collect;		//是否已关注活动
	private String is_agree;
	private String is_free;			//是否免费
	private String distance;
	private String longitude;		//经纬度
	private String latitude;
	private String city;			//活动所在城市
	/**
	 * Like apply_users, this list is shared with the caller rather than copied, and is null if
	 * null was passed.
	 */
	private ArrayList<ActivityListItem> otheractivity;
	private String create_time;
	private String sex;
	private String age;
	private String plan;			//报名计划
	private String fee;				//活动费用说明
	
	/**
	 * Assigns each argument to the field of the same name, storing list arguments by reference and
	 * null or empty strings unchanged. Parameter order runs activity_id, f_name, intro_url and so
	 * on, not field declaration order. Most of the parameters are adjacent Strings, so two swapped
	 * arguments still compile and land in the wrong fields.
	 */
	public ActivityInfo(String activity_id, String f_name, String intro_url,
			String s_time, String e_time, String explain, String location,
			String judian, String uid, String uname, String avatar,
			String collect_count, ArrayList<User> apply_users,
			String photo_count, String agree_count, String apply_count, String type,
			String state, String cpic, String img, String cancel_desc,
			String score_count, String score, String score_average,
			String host, String residue_day, String days, String old_price,
			String now_price, String phone, String is_apply,
			String is_collect, String is_agree, String is_free,
			String distance, String longitude, String latitude, String city, String group_id,
			String share_title, String share_url, String create_time,
			String orderid, String price_count, String is_refund,
			String limitCount, String limitLows, String sex, String age,
			String plan, String fee,
			String group_name, ArrayList<ActivityListItem> otheractivity) {
		super();
		this.activity_id = activity_id;
		this.f_name = f_name;
		this.intro_url = intro_url;
		this.s_time = s_time;
		this.e_time = e_time;
		this.explain = explain;
		this.location = location;
		this.judian = judian;
		this.uid = uid;
		this.uname = uname;
		this.avatar = avatar;
		this.collect_count = collect_count;
		this.apply_users = apply_users;
		this.photo_count = photo_count;
		this.agree_count = agree_count;
		this.apply_count = apply_count;
		this.type = type;
		this.state = state;
		this.cpic = cpic;
		this.img = img;
		this.cancel_desc = cancel_desc;
		this.score_count = score_count;
		this.score = score;
		this.score_average = score_average;
		this.host = host;
		this.residue_day = residue_day;
		this.days = days;
		this.old_price = old_price;
		this.now_price = now_price;
		this.phone = phone;
		this.is_apply = is_apply;
		this.is_collect = is_collect;
		this.is_agree = is_agree;
		this.is_free = is_free;
		this.distance = distance;
		this.longitude = longitude;
		this.latitude = latitude;
		this.city = city;
		// Most assignments from group_id onward fill fields declared near the top of the class, so
		// parameters and fields cannot be matched by position; keep both lists in step when adding
		// a field.
		this.group_id=group_id;
		this.share_title=share_title;
		this.share_url=share_url;
		this.create_time=create_time;
		this.orderid=orderid;
		this.price_count=price_count;
		this.is_refund=is_refund;
		this.limitCount=limitCount;
		this.limitLows=limitLows;
		this.sex=sex;
		this.age=age;
		this.plan=plan;
		this.fee=fee;
		this.group_name=group_name;
		this.otheractivity = otheractivity;
	}
	
	
	
	
	
	/**
	 * Returns null until setForm has been called, because the constructor never assigns form.
	 */
	public Form getForm() {
		return form;
	}



	public void setForm(Form form) {
		this.form = form;
	}


	/**
	 * Returns the stored text unparsed, or null when setMinprice has not been called.
	 */
	public String getMinprice() {
		return minprice;
	}



	public void setMinprice(String minprice) {
		this.minprice = minprice;
	}


	public String getMaxprice() {
		return maxprice;
	}



	public void setMaxprice(String maxprice) {
		this.maxprice = maxprice;
	}


	public String getSeTime_desc() {
		return seTime_desc;
	}



	public void setSeTime_desc(String seTime_desc) {
		this.seTime_desc = seTime_desc;
	}


	public String getShare_name() {
		return share_name;
	}



	public void setShare_name(String share_name) {
		this.share_name = share_name;
	}


	/**
	 * Returns the stored list itself, or null if setTicks was never called; adding to or removing
	 * from it changes this activity's tickets directly.
	 */
	public ArrayList<Tick> getTicks() {
		return ticks;
	}



	/**
	 * Keeps the caller's list by reference rather than copying it, so later changes made by the
	 * caller show through getTicks.
	 */
	public void setTicks(ArrayList<Tick> ticks) {
		this.ticks = ticks;
	}


	public String getShare_img() {
		return share_img;
	}



	public void setShare_img(String share_img) {
		this.share_img = share_img;
	}


	/**
	 * Returns 0 when no pay type has been set, because the int field has no other default.
	 */
	public int getParty_pay_type() {
		return party_pay_type;
	}



	public void setParty_pay_type(int party_pay_type) {
		this.party_pay_type = party_pay_type;
	}


	public String getLimitCount() {
		return limitCount;
	}



	public void setLimitCount(String limitCount) {
		this.limitCount = limitCount;
	}


	public String getLimitLows() {
		return limitLows;
	}



	public void setLimitLows(String limitLows) {
		this.limitLows = limitLows;
	}


	public String getIs_refund() {
		return is_refund;
	}



	public void setIs_refund(String is_refund) {
		this.is_refund = is_refund;
	}


	public String getOrderid() {
		return orderid;
	}



	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}


	public String getPrice_count() {
		return price_count;
	}



	public void setPrice_count(String price_count) {
		this.price_count = price_count;
	}


	public String getGroup_id() {
		return group_id;
	}


	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}


	public String getShare_title() {
		return share_title;
	}



	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}



	public String getShare_url() {
		return share_url;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}


	public String getGroup_name() {
		return group_name;
	}



	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}


	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getF_name() {
		return f_name;
	}

	public void setF_name(String f_name) {
		this.f_name = f_name;
	}

	public String getIntro_url() {
		return intro_url;
	}

	public void setIntro_url(String intro_url) {
		this.intro_url = intro_url;
	}

	public String getS_time() {
		return s_time;
	}

	public void setS_time(String s_time) {
		this.s_time = s_time;
	}

	public String getE_time() {
		return e_time;
	}

	public void setE_time(String e_time) {
		this.e_time = e_time;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getJudian() {
		return judian;
	}

	public void setJudian(String judian) {
		this.judian = judian;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}

	public ArrayList<User> getApply_users() {
		return apply_users;
	}

	public void setApply_users(ArrayList<User> apply_users) {
		this.apply_users = apply_users;
	}

	public String getPhoto_count() {
		return photo_count;
	}

	public void setPhoto_count(String photo_count) {
		this.photo_count = photo_count;
	}

	public String getAgree_count() {
		return agree_count;
	}

	public void setAgree_count(String agree_count) {
		this.agree_count = agree_count;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCpic() {
		return cpic;
	}

	public void setCpic(String cpic) {
		this.cpic = cpic;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCancel_desc() {
		return cancel_desc;
	}

	public void setCancel_desc(String cancel_desc) {
		this.cancel_desc = cancel_desc;
	}

	public String getScore_count() {
		return score_count;
	}

	public void setScore_count(String score_count) {
		this.score_count = score_count;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore_average() {
		return score_average;
	}

	public void setScore_average(String score_average) {
		this.score_average = score_average;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getResidue_day() {
		return residue_day;
	}

	public void setResidue_day(String residue_day) {
		this.residue_day = residue_day;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getOld_price() {
		return old_price;
	}

	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}

	public String getNow_price() {
		return now_price;
	}

	public void setNow_price(String now_price) {
		this.now_price = now_price;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Flags such as is_apply, is_collect, is_agree and is_free are plain text; nothing in this
	 * class defines which strings mean yes or no.
	 */
	public String getIs_apply() {
		return is_apply;
	}

	public void setIs_apply(String is_apply) {
		this.is_apply = is_apply;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getIs_agree() {
		return is_agree;
	}

	public void setIs_agree(String is_agree) {
		this.is_agree = is_agree;
	}

	public String getIs_free() {
		return is_free;
	}

	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Coordinates come back as text. distance is a separate stored field, not computed from
	 * longitude and latitude, so converting and comparing them is left to the caller.
	 */
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public ArrayList<ActivityListItem> getOtheractivity() {
		return otheractivity;
	}

	public void setOtheractivity(ArrayList<ActivityListItem> otheractivity) {
		this.otheractivity = otheractivity;
	}

	@Override
	public void parse(String jsonString) {
		
	}

	/**
	 * Returns the count as text, for example "12", which a caller must parse before doing
	 * arithmetic; Integer.parseInt throws NumberFormatException on null or non-digit text.
	 */
	public String getApply_count() {
		return apply_count;
	}

	
	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setApply_count(String apply_count) {
		this.apply_count = apply_count;
	}

	public String getPlan() {
		return plan;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	/**
	 * Builds one string by concatenation. Null fields print as "null", and apply_users and
	 * otheractivity print through ArrayList.toString, which calls toString on each element.
	 */
	@Override
	public String toString() {
		// Leaves out form, minprice, maxprice, seTime_desc, share_name, ticks, share_img and
		// party_pay_type.
		return "ActivityInfo [activity_id=" + activity_id + ", f_name="
				+ f_name + ", intro_url=" + intro_url + ", s_time=" + s_time
				+ ", e_time=" + e_time + ", explain=" + explain + ", location="
				+ location + ", judian=" + judian + ", uid=" + uid + ", uname="
				+ uname + ", avatar=" + avatar + ", collect_count="
				+ collect_count + ", apply_users=" + apply_users
				+ ", photo_count=" + photo_count + ", agree_count="
				+ agree_count + ", apply_count=" + apply_count + ", type="
				+ type + ", state=" + state + ", cpic=" + cpic + ", img="
				+ img + ", cancel_desc=" + cancel_desc + ", score_count="
				+ score_count + ", score=" + score + ", score_average="
				+ score_average + ", host=" + host + ", residue_day="
				+ residue_day + ", days=" + days + ", old_price=" + old_price
				+ ", now_price=" + now_price + ", phone=" + phone
				+ ", is_apply=" + is_apply + ", is_collect=" + is_collect
				+ ", is_agree=" + is_agree + ", is_free=" + is_free
				+ ", distance=" + distance + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", city=" + city 
				+ ", group_id=" + group_id 
				+ ", share_title=" + share_title
				+ ", share_url=" + share_url
				+ ", create_time=" + create_time
				+ ", orderid=" + orderid
				+ ", price_count=" + price_count
				+ ", is_refund=" + is_refund
				+ ", limitCount=" + limitCount	
				+ ", limitLows=" + limitLows
				+ ", sex=" + sex
				+ ", age=" + age
				+ ", plan=" + plan
				+ ", fee=" + fee
				+ ", group_name=" + group_name
				+ ", otheractivity=" + otheractivity
				+ "]";
	}
	
	/**
	 * Non-static inner class, so it can only be created through an existing ActivityInfo, as
	 * outer.new Tick(), and keeps a reference to that outer object. It declares no constructor, so
	 * fields start at 0, false or null. With no serialVersionUID, its serialization version is
	 * computed from the class shape and changes whenever its members change.
	 */
	public class Tick implements BaseModel {
		private  int sn;
		private  int status;
		/**
		 * pricestr is a separate field that nothing in this class derives from this float or keeps
		 * in step with it.
		 */
		private  float price;
		private  String currency;
		private  String title;
		/**
		 * desc and description are independent fields; setting one leaves the other unchanged.
		 */
		private  String desc;
		private  int quantity;
		/**
		 * quantity, soldnum and booknum are stored separately and no remaining count is derived
		 * here. A caller wanting one, for example quantity 100 minus soldnum 40 giving 60, must
		 * compute it itself.
		 */
		private  int soldnum;
		private  int booknum;
		private  String bookstart;
		private  String bookend;
		private  int quantityunit;
		/**
		 * Order bounds are only stored; nothing here checks that minorder is not above maxorder or
		 * that an order falls between them.
		 */
		private  int minorder;
		private  int maxorder;
		private  boolean needapply;
		private  String effectdate;
		private  String expireddate;
		private  boolean enabled;
		private  String statusstr;
		private  String pricestr;
		/**
		 * Kept apart from status and statusstr. Its accessors are named set_ticketstatus and
		 * get_ticketstatus, not the setX and getX form used by the other fields.
		 */
		private  int _ticketstatus;
		private  boolean hadreg;
		private  boolean hascoupon;
		private  String description;

		public void set_ticketstatus(int ticketstatus){
			this._ticketstatus=ticketstatus;
		}
		public int  get_ticketstatus(){
			return this._ticketstatus;
		}
		public void setSn(int sn){
			this.sn=sn;
		}

		public int getSn(){
			return this.sn;
		}

		public void setStatus(int status){
			this.status=status;
		}

		public int getStatus(){
			return this.status;
		}

		public void setPrice(float price){
			this.price=price;
		}

		public float getPrice(){
			return this.price;
		}

		public void setCurrency(String currency){
			this.currency=currency;
		}

		public String getCurrency(){
			return this.currency;
		}

		public void setTitle(String title){
			this.title=title;
		}

		public String getTitle(){
			return this.title;
		}

		public void setDesc(String desc){
			this.desc=desc;
		}

		public String getDesc(){
			return this.desc;
		}

		public void setQuantity(int quantity){
			this.quantity=quantity;
		}

		public int getQuantity(){
			return this.quantity;
		}

		public void setSoldnum(int soldnum){
			this.soldnum=soldnum;
		}

		public int getSoldnum(){
			return this.soldnum;
		}

		public void setBooknum(int booknum){
			this.booknum=booknum;
		}

		public int getBooknum(){
			return this.booknum;
		}

		public void setBookstart(String bookstart){
			this.bookstart=bookstart;
		}

		public String getBookstart(){
			return this.bookstart;
		}

		public void setBookend(String bookend){
			this.bookend=bookend;
		}

		public String getBookend(){
			return this.bookend;
		}

		public void setQuantityunit(int quantityunit){
			this.quantityunit=quantityunit;
		}

		public int getQuantityunit(){
			return this.quantityunit;
		}

		public void setMinorder(int minorder){
			this.minorder=minorder;
		}

		public int getMinorder(){
			return this.minorder;
		}

		public void setMaxorder(int maxorder){
			this.maxorder=maxorder;
		}

		public int getMaxorder(){
			return this.maxorder;
		}

		public void setNeedapply(boolean needapply){
			this.needapply=needapply;
		}

		/**
		 * Boolean accessors in these nested classes use the getX form rather than isX.
		 */
		public boolean getNeedapply(){
			return this.needapply;
		}

		public void setEffectdate(String effectdate){
			this.effectdate=effectdate;
		}

		public String getEffectdate(){
			return this.effectdate;
		}

		public void setExpireddate(String expireddate){
			this.expireddate=expireddate;
		}

		public String getExpireddate(){
			return this.expireddate;
		}

		public void setEnabled(boolean enabled){
			this.enabled=enabled;
		}

		public boolean getEnabled(){
			return this.enabled;
		}

		public void setStatusstr(String statusstr){
			this.statusstr=statusstr;
		}

		public String getStatusstr(){
			return this.statusstr;
		}

		public void setPricestr(String pricestr){
			this.pricestr=pricestr;
		}

		public String getPricestr(){
			return this.pricestr;
		}

		public void setHadreg(boolean hadreg){
			this.hadreg=hadreg;
		}

		public boolean getHadreg(){
			return this.hadreg;
		}

		public void setHascoupon(boolean hascoupon){
			this.hascoupon=hascoupon;
		}

		public boolean getHascoupon(){
			return this.hascoupon;
		}


		public void setDescription(String description){
			this.description=description;
		}

		public String getDescription(){
			return this.description;
		}
		
		@Override
		public void parse(String jsonString) {
			
		}
	}
	
	/**
	 * Non-static inner class of ActivityInfo, created as activity.new Form(). It bundles the item
	 * list with two ints, sortmax and version, that are stored as given and never recomputed from
	 * the items. Fields start as null and 0, and no serialVersionUID is declared.
	 */
	public class Form implements BaseModel {
		/**
		 * Shared by reference with callers of setItems and getItems.
		 */
		private ArrayList<Items> items;
		/**
		 * Not kept in step with the items' sort values; for example, adding an Items with sort 5
		 * leaves sortmax unchanged.
		 */
		private int sortmax;
		private int version;

		public void setVersion(int version){
			this.version=version;
		}

		public int getVersion(){
			return this.version;
		}

		public void setItems(ArrayList<Items> items){
			this.items=items;
		}

		public ArrayList<Items> getItems(){
			return this.items;
		}

		public void setSortmax(int sortmax){
			this.sortmax=sortmax;
		}

		public int getSortmax(){
			return this.sortmax;
		}
		@Override
		public void parse(String jsonString) {
			
		}
		/**
		 * Inner class of the inner class Form, so creating one takes a Form, as form.new Items(),
		 * and that Form itself needs an ActivityInfo. Each Items therefore holds a reference to
		 * its Form.
		 */
		public class Items implements BaseModel {
			private String key;
			/**
			 * Only stored; neither Form nor Items orders the list by this value.
			 */
			private int sort;
			/**
			 * type and typetitle are independent fields; no code here maps one to the other.
			 */
			private String type;
			private String category;
			private boolean isdefault;
			/**
			 * Only stored; nothing here checks that value is non-empty when required is true.
			 */
			private boolean required;
			private boolean multiple;
			private String title;
			private String description;
			private boolean ishide;
			/**
			 * value is a single string even when multiple is true. subitems is a separate list,
			 * and nothing here checks value against it.
			 */
			private String value;
			private ArrayList<String> subitems;
			private String typetitle;

			/**
			 * Returns the stored list itself, or null when setSubitems was never called.
			 */
			public ArrayList<String> getSubitems() {
				return subitems;
			}

			public void setSubitems(ArrayList<String> subitems) {
				this.subitems = subitems;
			}

			public void setKey(String key){
				this.key=key;
			}

			public String getKey(){
				return this.key;
			}

			public void setSort(int sort){
				this.sort=sort;
			}

			public int getSort(){
				return this.sort;
			}

			public void setType(String type){
				this.type=type;
			}

			public String getType(){
				return this.type;
			}

			public void setCategory(String category){
				this.category=category;
			}

			public String getCategory(){
				return this.category;
			}

			public void setIsdefault(boolean isdefault){
				this.isdefault=isdefault;
			}

			public boolean getIsdefault(){
				return this.isdefault;
			}

			public void setRequired(boolean required){
				this.required=required;
			}

			public boolean getRequired(){
				return this.required;
			}

			public void setMultiple(boolean multiple){
				this.multiple=multiple;
			}

			public boolean getMultiple(){
				return this.multiple;
			}

			public void setTitle(String title){
				this.title=title;
			}

			public String getTitle(){
				return this.title;
			}

			public void setDescription(String description){
				this.description=description;
			}

			public String getDescription(){
				return this.description;
			}

			public void setIshide(boolean ishide){
				this.ishide=ishide;
			}

			public boolean getIshide(){
				return this.ishide;
			}

			public void setValue(String value){
				this.value=value;
			}

			public String getValue(){
				return this.value;
			}

			public void setTypetitle(String typetitle){
				this.typetitle=typetitle;
			}

			public String getTypetitle(){
				return this.typetitle;
			}
			@Override
			public void parse(String jsonString) {
				
			}
		}
	}
}

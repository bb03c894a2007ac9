/*
 * Holds server endpoint strings, each built from one base URL plus a fixed path. All fields are
 * public static and assigned once during class initialisation, in declaration order. URL is
 * declared first because every other field reads it while being built. Paths are grouped by the
 * server module they name. Where the same kind of data exists for organisations and teachers, the
 * path carries an org, organization or teacher segment.
 */
package com.torlanex.jgimaiqu.constant;

public class URLConstants {

	/**
	 * The base is read from the system property jgimaiqu.url when the class loads, with the
	 * literal as fallback. The endpoints below copy it at that moment, so assigning URL later
	 * leaves them unchanged. To reach another server, the property must be set before this class
	 * is first used.
	 */
	public static String URL = System.getProperty("jgimaiqu.url", "http://203.0.113.10:8080/app");


	/**
	 * Each endpoint is URL with its path appended directly; checkLoginUserRole, for example, is
	 * URL followed by /common/checkLoginUserRole. No separator is added, so a base ending in a
	 * slash would yield a doubled slash.
	 */
	public static String checkLoginUserRole = URL + "/common/checkLoginUserRole";

	/**
	 * Registration codes are requested from separate paths for organisations (this one) and
	 * teachers (registerteachersendmassage), both ending in sendRegisterMsg.
	 */
	public static String zhuceyanzhengma = URL + "/organization/sendRegisterMsg";


	public static String registerOrganization = URL + "/organization/registerOrganization";

	public static String registerteachersendmassage = URL + "/teacher/sendRegisterMsg";


	public static String registerTeacher = URL + "/teacher/registerTeacher";

	/**
	 * Login and password recovery use /common/ paths rather than a role-specific module.
	 */
	public static String login = URL + "/common/appLogin";

	public static String forgetpasssend = URL + "/common/sendFindPasswordMsg";

	public static String updateFindPassword = URL + "/common/updateFindPassword";

	public static String addQuestionBack = URL + "/questionBack/addQuestionBack";

	public static String editHeadPhoto = URL + "/organization/editHeadPhoto";
	
	
	public static String checkorgcode = URL + "/teacher/checkOrgCode";

	public static String chooiceOrg = URL + "/organization/chooiceOrg";

	public static String orgBaseInfo = URL + "/organization/orgBaseInfo";

	public static String updateorginfo = URL + "/organization/updateOrgBaseinfo";

	/**
	 * Course create, list, info, update and delete all sit under /course/. The courseware set
	 * below mirrors them under /courseWare/, though orgCourseWare is under /common/.
	 */
	public static String releaseCourse = URL + "/course/releaseCourse";

	public static String courseList = URL + "/course/courseList";

	public static String deleteCourse = URL + "/course/deleteCourse";

	public static String courseInfo = URL + "/course/courseInfo";

	public static String updateCourse = URL + "/course/updateCourse";
	
	
	public static String subjectList = URL + "/subject/subjectList";

	public static String mainPage = URL + "/common/mainPage";

	public static String orgCourseWare = URL + "/common/orgCourseWare";

	public static String addcourseware = URL + "/courseWare/releaseCourseWare";

	public static String courseWareInfo = URL + "/courseWare/courseWareInfo";

	public static String deleteCourseWare = URL + "/courseWare/deleteCourseWare";

	public static String updateCourseWare = URL + "/courseWare/updateCourseWare";

	public static String videoInfo = URL + "/video/videoInfo";

	public static String toReleaseCourseWarePage = URL + "/courseWare/toReleaseCourseWarePage";

	public static String teacherupdateuserinfo = URL + "/teacher/updateTeacherBaseinfo";

	public static String teacherinfo = URL + "/teacher/teacherInfo";

	public static String uploadPicture = URL + "/teacher/uploadPicture";

	public static String orgAuthInfo = URL + "/organizationAuth/orgAuthInfo";

	public static String updateOrgAuthInfo = URL + "/organizationAuth/updateOrgAuthInfo";

	public static String needauthteacherlist = URL + "/teacher/needAuthTeacherList";
	
	public static String myteacher = URL + "/teacher/myTeacher";
	
	public static String noticeinfo = URL + "/notice/noticeInfo"; 
	
	public static String authteacher = URL + "/teacher/authTeacher";
	
	public static String editBusinessculture = URL + "/organization/editBusinessCulture";
	public static String delectteacher = URL + "/teacher/deleteTeacher";

	/**
	 * editBusinessculture and editbusinessculture differ only in letter case and hold equal
	 * strings.
	 */
	public static String editbusinessculture = URL + "/organization/editBusinessCulture";


	/**
	 * Login and withdrawal passwords each have one path per role, such as
	 * /organization/updateOrgPassword versus /teacher/updateTeacherPassword.
	 */
	public static String resetorgloginpassword = URL + "/organization/updateOrgPassword";


	public static String resetteacherloginpassword = URL + "/teacher/updateTeacherPassword";


	public static String updateOrgWithdrawalsPsd = URL + "/organization/updateWithdrawalsPsd";


	public static String updateTeacherWithdrawalsPsd = URL + "/teacher/updateWithdrawalsPsd";



	public static String ruleExplainInfo = URL + "/ruleExplain/ruleExplainInfo";


	/**
	 * Here the role segment follows the module, as in /gradeBody/organization/. The student and
	 * enrolment paths below use a shorter /org/ segment instead.
	 */
	public static String gradeBodyList = URL + "/gradeBody/organization/gradeBodyList";


	public static String insertOrgAuthPicture = URL + "/organization/insertOrgAuthPicture";
	
	
	public static String organizationPictureAuth = URL + "/organization/organizationPictureAuth";

	public static String updateOrgAuthPicture = URL + "/organization/updateOrgAuthPicture";


	public static String publishCoupon = URL + "/coupon/publishCoupon";


	public static String couponList = URL + "/coupon/couponList";


	/**
	 * The /student/org/ and /studentEnroll/org/ paths are the organisation's. The teacher's
	 * counterparts further down use /studentEnroll/teacher/.
	 */
	public static String myStudent = URL + "/student/org/myStudent";


	public static String myStudentForCourse = URL + "/student/org/myStudentForCourse";


	public static String getParentSubjectList = URL + "/subject/getParentSubjectList";


	public static String getSonSubjectList = URL + "/subject/getSonSubjectList";


	public static String myStudentForOrgOrCourse = URL + "/student/org/myStudentForOrgOrCourse";


	public static String subjectParentAndEnroll = URL + "/studentEnroll/org/subjectParentAndEnroll";


	public static String gradeLevelAndEnroll = URL + "/studentEnroll/org/gradeLevelAndEnroll";


	public static String noPayStudentEnrollList = URL + "/studentEnroll/org/noPayStudentEnrollList";


	public static String updateEnrollResult = URL + "/studentEnroll/org/updateEnrollResult";


	public static String enrollInfo = URL + "/studentEnroll/enrollInfo";


	public static String autoGroup = URL + "/gradeGroupNumber/org/autoGroup";


	public static String studentEnrollSuccess = URL + "/studentEnroll/org/studentEnrollSuccess";


	/**
	 * The field name and the path differ: studentGroupList points at studentGroupListNew.
	 */
	public static String studentGroupList = URL + "/gradeGroupNumber/org/studentGroupListNew";


	public static String getGradeBodyAndEnroll = URL + "/studentEnroll/org/getGradeBodyAndEnroll";



	/**
	 * Wallet, withdrawal and locked-order paths sit under /walletInfo/ with no role segment.
	 * Binding a pay number, by contrast, has one path per role: bindOrgPayNumber and
	 * bindTeacherPayNumber.
	 */
	public static String myWallet = URL + "/walletInfo/myWallet";


	/**
	 * Cancel-order requests are listed, viewed, handled and deleted through /applyCancelOrder/.
	 * Only the info path ends in ForCourse rather than ForOrg.
	 */
	public static String applyCancelOrderListForOrg = URL + "/applyCancelOrder/applyCancelOrderListForOrg";


	public static String deleteApplyCancelOrderForOrg = URL + "/applyCancelOrder/deleteApplyCancelOrderForOrg";



	public static String applyCancelOrderInfoForCourse = URL + "/applyCancelOrder/applyCancelOrderInfoForCourse";



	public static String handleApplyCancelOrderForOrg = URL + "/applyCancelOrder/handleApplyCancelOrderForOrg";


	public static String bindOrgPayNumber = URL + "/organization/bindPayNumber";

	public static String bindTeacherPayNumber = URL + "/teacher/bindPayNumber";



	public static String withdrawals = URL + "/walletInfo/withdrawals";


	public static String beLockOrderList = URL + "/walletInfo/beLockOrderList";


	public static String clickIwantWithdrawals = URL + "/walletInfo/clickIwantWithdrawals";



	public static String beLockOrderInfo = URL + "/walletInfo/beLockOrderInfo";


	public static String artTitleList = URL + "/artTitle/teacher/artTitleList";


	public static String subjectListByOrgId = URL + "/subject/subjectListByOrgId";


	public static String applyTest = URL + "/applyTest/org/applyTest";


	public static String confirmPaySuccess = URL + "/studentEnroll/org/confirmPaySuccess";



	public static String editTestComment = URL + "/testComment/org/editTestComment";


	public static String testCommentList = URL + "/testComment/org/testCommentList";


	public static String updateChooiceStatusOrSortOrDelete = URL + "/testComment/org/updateChooiceStatusOrSortOrDelete";


	/**
	 * getTeacherGradeBodyAndEnroll shares its last segment with getGradeBodyAndEnroll, but uses
	 * /teacher/ where that one has /org/.
	 */
	public static String getTeacherGradeBodyAndEnroll = URL + "/studentEnroll/teacher/getGradeBodyAndEnroll";


	public static String subjectAndLevelWithEnroll = URL + "/studentEnroll/teacher/subjectAndLevelWithEnroll";


	/**
	 * Six teacher group paths end in New while their field names do not: getGroupNameAndEnroll,
	 * updateGroupName, groupForStudentEnroll, removeStudentFromGroup, saveStudentSortFromGroup and
	 * deleteGroup. Renaming a field leaves its path as written.
	 */
	public static String getGroupNameAndEnroll = URL + "/studentEnroll/teacher/getGroupNameAndEnrollNew";


	public static String addGroupName = URL + "/gradeGroup/teacher/addGroupName";


	public static String updateGroupName = URL + "/gradeGroup/teacher/updateGroupNameNew";


	public static String groupForStudentEnroll = URL + "/gradeGroup/teacher/groupForStudentEnrollNew";



	public static String removeStudentFromGroup = URL + "/gradeGroup/teacher/removeStudentFromGroupNew";


	public static String saveStudentSortFromGroup = URL + "/gradeGroup/teacher/saveStudentSortFromGroupNew";



	public static String deleteGroup = URL + "/gradeGroup/teacher/deleteGroupNew";


	/**
	 * getNoGroupStudentEnrollList, checkNoGroupStudentAndGroupNumberEmpty and confirmGroupSuccess
	 * keep paths without the New suffix under /gradeGroup/teacher/.
	 */
	public static String getNoGroupStudentEnrollList = URL + "/gradeGroup/teacher/getNoGroupStudentEnrollList";


	public static String checkNoGroupStudentAndGroupNumberEmpty = URL + "/gradeGroup/teacher/checkNoGroupStudentAndGroupNumberEmpty";



	public static String confirmGroupSuccess = URL + "/gradeGroup/teacher/confirmGroupSuccess";


	public static String checkOrgAuth = URL + "/studentEnroll/teacher/checkOrgAuth";



	public static String getListById = URL + "/subject/getListById";


	public static String getGradeBodyList = URL + "/studentEnroll/teacher/getGradeBodyList";


	public static String getListBySonIds = URL + "/subject/getListBySonIds";


	/**
	 * editEnrollInfo, enrollInfo and deleteStudentEnroll have no role segment, unlike the other
	 * /studentEnroll/ paths.
	 */
	public static String editEnrollInfo = URL + "/studentEnroll/editEnrollInfo";



	public static String upTestLevel = URL + "/studentEnroll/teacher/upTestLevel";



	/**
	 * Spellings such as Stundent are part of the path string and are kept exactly as written in
	 * both the field name and the path.
	 */
	public static String getStundentEnrollByIdNumber = URL + "/studentEnroll/teacher/getStundentEnrollByIdNumber";


	public static String getTeacherEnrollStudentList = URL + "/studentEnroll/teacher/getTeacherEnrollStudentList";


	public static String getStundentEnrollListByIdNumber = URL + "/studentEnroll/teacher/getStundentEnrollListByIdNumber";


	public static String deleteStudentEnroll = URL + "/studentEnroll/deleteStudentEnroll";



	/**
	 * This is the only path that adds an app segment after its module name.
	 */
	public static String getApkUpdateInfo = URL + "/apkUpdateInfo/app/getApkUpdateInfo";


	/**
	 * publishEnrollNotify sits under /organization/ rather than /studentEnroll/.
	 */
	public static String publishEnrollNotify = URL + "/organization/publishEnrollNotify";

}

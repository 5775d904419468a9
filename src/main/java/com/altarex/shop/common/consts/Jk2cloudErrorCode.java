/*
 * Lists integer error codes as interface constants. The small codes cover database, server,
 * network and argument failures. The USMS group is built as offsets from USMS_ERROR_CODE_START.
 * The import codes use 33 for members and 44 for inventory.
 */
package com.altarex.shop.common.consts;

public interface Jk2cloudErrorCode {

   static final int DB_ERROR = 10;
   static final int DB_TRANSACTION_ERROR = 12;
   static final int DB_ROLLBACK_ERROR = 14;
   static final int DB_CONNECT_FAILED = 15;
   static final int CLIENT_DB_ERROR = 16;
   static final int CLIENT_DB_TRANSACTION_ERROR = 17;
   static final int CLIENT_DB_ROLLBACK_ERROR = 18;
   static final int SERVER_ERROR = 20;
   static final int NETWORK_ERROR = 30;
   static final int ARGUMENTS_ERROR = 40;
   static final int DATA_IS_EMPTY = 404;
   static final int EMPTY_USERID_OR_PWD = 400;
   static final int WRONG_USERID_OR_PWD = 410;
   static final int OBJECT_USED = 5555;
   static final int OBJECT_EXIST = 6666;
   static final int OBJECT_NOT_EXIST = 7777;
   static final int OBJECT_MODIFY_CONFLICT = 8000;

   // 程序内部错误
   static final int THREAD_INTERRUPTED = 8888;
   static final int UNKNOWN_ERROR = 9999;

   // UMS错误
   static final int LACK_OF_AUTH = 110;
   /**
    * Base for the offset codes below: 990000 + 1000 gives LACK_OF_ROLES = 991000, and 990000 +
    * 1010 gives ORG_DELETED = 991010.
    */
   static final int USMS_ERROR_CODE_START = 990000;
   static final int LACK_OF_ROLES = USMS_ERROR_CODE_START + 1000;
   static final int ORG_DELETED = USMS_ERROR_CODE_START + 1010;

   //file
   static final int FILE_EXIT = USMS_ERROR_CODE_START + 1060;
   /**
    * Resolves to 990000 + 1061 = 991061, one above FILE_EXIT at 991060; the codes rise by one each
    * up to INVENTORY_EXIT at 991063.
    */
   static final int FILE_NO_EXIT = USMS_ERROR_CODE_START + 1061;
   static final int FILE_NAME_NO = USMS_ERROR_CODE_START + 1062;
   static final int INVENTORY_EXIT = USMS_ERROR_CODE_START + 1063;
   static final int SUPPLEMENT_SCALE_EXIT = USMS_ERROR_CODE_START + 1064;
   static final int EMPLOYEE_EXIT = USMS_ERROR_CODE_START + 1064;

   // 消费错误
   static final int PAY_TYPE_IS_NULL = 220001;
   
   //import数据时，验证失败，族代码为33
   static final int IMPORT_MEMBER_VALIDATE_ERROR = 330001;
   
   /**
    * Next to IMPORT_MEMBER_VALIDATE_ERROR in the 33 family: 330002 against 330001.
    */
   static final int IMPORT_MEMBER_DISCOUNT_VALIDATE_ERROR = 330002;
   
   /**
    * Uses the 44 prefix, so it falls outside the 33 family described above.
    */
   static final int IMPORT_INVENTORY_VALIDATE_ERROR = 440001;
}

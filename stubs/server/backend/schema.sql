-- Schema of the replacement backend (H2, MySQL mode). Every table is scoped by hotel_id.

-- ---- organisation, users, rights, settings ----
CREATE TABLE hotel (
  hotel_id INT AUTO_INCREMENT PRIMARY KEY,
  hotel_name VARCHAR(100), address_one VARCHAR(200), address_two VARCHAR(200), owner_contact VARCHAR(30),
  Emailid VARCHAR(100), Footer_text VARCHAR(200), softby VARCHAR(100), billprefix VARCHAR(20),
  SupportContactNo VARCHAR(30), plan_exp INT DEFAULT 1, SecondaryUnit_Applicable INT DEFAULT 0
);

CREATE TABLE users (
  Userid INT AUTO_INCREMENT PRIMARY KEY,
  hotel_id INT, UserName VARCHAR(50), Password VARCHAR(50), UName VARCHAR(100), PhoneNo VARCHAR(30),
  ForgetPasswordQ1 VARCHAR(200), ForgetPasswordAns1 VARCHAR(200), ForgetPasswordQ2 VARCHAR(200), ForgetPasswordAns2 VARCHAR(200),
  Statusid INT DEFAULT 1, LoginStatusid INT DEFAULT 0, firebase_id VARCHAR(300), app_type_id VARCHAR(10),
  CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP
);

-- the rights a user can be given: the four modules and the forms that get_all_tax reports
CREATE TABLE rights (right_key VARCHAR(60) PRIMARY KEY, right_name VARCHAR(100), kind VARCHAR(10));
CREATE TABLE user_rights (user_id INT, right_key VARCHAR(60), PRIMARY KEY (user_id, right_key));

-- the hotel's check-list settings (kind sale or print); Value NULL is off
CREATE TABLE hotel_settings (
  Settingid INT, hotel_id INT, SettingName VARCHAR(100), code VARCHAR(60), kind VARCHAR(10), Value INT,
  PRIMARY KEY (Settingid, hotel_id)
);

CREATE TABLE printer_type (printer_typid INT PRIMARY KEY, printer_name VARCHAR(60));

-- printer settings of the hotel: kind bill, kot or waiter
CREATE TABLE print_settings (
  hotel_id INT, kind VARCHAR(10), print_on INT DEFAULT 1, printer_typid INT, Paper_sizeid VARCHAR(5) DEFAULT '1',
  print_qty INT DEFAULT 1, Cancel_dish_print VARCHAR(5) DEFAULT '0', cust_name_print VARCHAR(5) DEFAULT '0',
  BillPrint_message VARCHAR(5) DEFAULT '0', PrintType VARCHAR(5) DEFAULT '0', IPAddress VARCHAR(60) DEFAULT '',
  Port VARCHAR(10) DEFAULT '', large_header VARCHAR(5) DEFAULT '0', large_all_bill VARCHAR(5) DEFAULT '0',
  PrintFormat VARCHAR(5) DEFAULT '0', CashDrawer VARCHAR(5) DEFAULT '0', LogoPrint VARCHAR(5) DEFAULT '0',
  KotAmount_print VARCHAR(5) DEFAULT '0', SubCategorywisePrint VARCHAR(5) DEFAULT '0', FontSizeId VARCHAR(5) DEFAULT '0',
  HotelNamePrint VARCHAR(5) DEFAULT '0', WaiterNamePrint VARCHAR(5) DEFAULT '0',
  PRIMARY KEY (hotel_id, kind)
);

CREATE TABLE tax_group (
  TaxGroupID INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, TaxGroupName VARCHAR(60), Percentage DECIMAL(6,2),
  active INT DEFAULT 1
);

-- ---- outlets (sections) and tables ----
CREATE TABLE outlet (
  OutletID INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, OutletName VARCHAR(100), DisplayIndex INT DEFAULT 0,
  BillingMode INT, PrintingMode INT, StettlementSetting INT,
  ExtraChargesFood_Per DECIMAL(6,2) DEFAULT 0, ExtraChargesFood_Amt DECIMAL(12,2) DEFAULT 0,
  BackgroundColor VARCHAR(10) DEFAULT '#FFFFFF', cust_details_mandetory VARCHAR(5) DEFAULT '0',
  print_cust_details VARCHAR(5) DEFAULT '0', BillPrint_message VARCHAR(200) DEFAULT '',
  KotPrint_message VARCHAR(200) DEFAULT '', BillPrintNote VARCHAR(200) DEFAULT '', EBillSms VARCHAR(5) DEFAULT '0',
  FeedbackSms VARCHAR(5) DEFAULT '0', DeliveryMode VARCHAR(5) DEFAULT '0', TableTime VARCHAR(5) DEFAULT '1',
  paymode INT, active INT DEFAULT 1,
  CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP
);

CREATE TABLE dining_table (
  TableID INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, outlet_id INT, TableName VARCHAR(60),
  DisplayIndex INT DEFAULT 0, active INT DEFAULT 1,
  CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP
);

-- ---- menu ----
CREATE TABLE menu_group (GroupID INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, GroupName VARCHAR(100), display_index INT DEFAULT 0, active INT DEFAULT 1);
CREATE TABLE menu_category (MenuCategoryID INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, MenuCategoryName VARCHAR(100), active INT DEFAULT 1);
CREATE TABLE menu_sub_category (
  MenuSubCategoryID INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, MenuSubCategoryName VARCHAR(100),
  MenuCategoryID INT, DisplayIndex INT DEFAULT 0, active INT DEFAULT 1
);

CREATE TABLE unit (UnitId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, UnitName VARCHAR(30), active INT DEFAULT 1);

-- sale items, customisable items and raw materials (stock items) share one id space; item_kind is
-- sale, custom or raw
CREATE TABLE menu (
  MenuID INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, item_kind VARCHAR(10) DEFAULT 'sale', MenuName VARCHAR(150),
  MenuCode VARCHAR(30) DEFAULT '', MenuAlias VARCHAR(150) DEFAULT '', MenuPrintingName VARCHAR(150) DEFAULT '',
  DispalyIndex INT DEFAULT 0, GroupID INT, MenuCategoryID INT, MenuSubCategoryID INT, Item_Mode VARCHAR(5) DEFAULT '2',
  raw_cat INT, raw_sub_cat INT, UnitId INT, PurchaseUnit INT, SecondaryUnit INT, conversion_factor DECIMAL(12,3) DEFAULT 1,
  conversion_factor_stk DECIMAL(12,3) DEFAULT 1, p_unit_stk INT, s_unit_stk INT, PurchaseRate DECIMAL(12,2) DEFAULT 0,
  barcode VARCHAR(50) DEFAULT '', StockManagement VARCHAR(5) DEFAULT '0', ReverseStock VARCHAR(5) DEFAULT '0',
  NegativeStock VARCHAR(5) DEFAULT '0', ConsumptionFromStore INT, MinimumStock DECIMAL(12,3) DEFAULT 0,
  aps_value VARCHAR(5) DEFAULT '0', kitchen_value VARCHAR(5) DEFAULT '1', print_item_value VARCHAR(5) DEFAULT '1',
  MultipleServing VARCHAR(5) DEFAULT '0', Description VARCHAR(500) DEFAULT '', img_url VARCHAR(300) DEFAULT '',
  Recommended VARCHAR(5) DEFAULT 'No', MenuType VARCHAR(30) DEFAULT '', TopSellig VARCHAR(5) DEFAULT 'No',
  Discount VARCHAR(5) DEFAULT 'No', MenuStatus VARCHAR(20) DEFAULT 'Active', active INT DEFAULT 1,
  CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP
);

-- sale rate of a menu item in an outlet
CREATE TABLE menu_rate (MenuId INT, OutletID INT, Rate DECIMAL(12,2), PRIMARY KEY (MenuId, OutletID));

-- ---- ordering ----
CREATE TABLE kot (
  KotId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, KotNo INT, outlet_id INT, table_id INT, user_id INT,
  KotDateTime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, Note VARCHAR(200) DEFAULT '', CancelFromKotId INT DEFAULT 0,
  PrintCount INT DEFAULT 0, bill_id INT DEFAULT 0
);

CREATE TABLE bill (
  Invoice_id INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, Invoice_No INT, outlet_id INT, table_id INT, user_id INT,
  Invoice_datetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, Sub_total DECIMAL(12,2) DEFAULT 0,
  Bill_Amount DECIMAL(12,2) DEFAULT 0, Bal_Amount DECIMAL(12,2) DEFAULT 0, status INT DEFAULT 1,
  Extra_Charges_amount DECIMAL(12,2) DEFAULT 0, Discount_amount DECIMAL(12,2) DEFAULT 0,
  Discount_percentage DECIMAL(6,2) DEFAULT 0, Taxable_Amount DECIMAL(12,2) DEFAULT 0, Tax_Amount DECIMAL(12,2) DEFAULT 0,
  round_off DECIMAL(6,2) DEFAULT 0, Note VARCHAR(200) DEFAULT '', complementary_reason VARCHAR(200) DEFAULT '',
  cust_id INT DEFAULT 0, Prefix VARCHAR(20) DEFAULT '', order_id INT DEFAULT 0, modified INT DEFAULT 0,
  ModifiedBy INT, ModifiedDate TIMESTAMP, c_reason VARCHAR(200), CancelledBy INT, CancelledDate TIMESTAMP
);

-- orders placed by customers through the customer app
CREATE TABLE customer_order (
  order_id INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, outlet_id INT, table_id INT, Mobileno VARCHAR(30),
  status VARCHAR(10) DEFAULT 'pending', CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- ---- billing masters shared by ordering, billing and the masters ----
-- money accounts (cash, bank), their sales counters and the pay modes mapped to them
CREATE TABLE account (
  AccountId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, AccountName VARCHAR(100), DisplayIndex INT DEFAULT 0,
  OpeningBalance DECIMAL(12,2) DEFAULT 0, OpeningDate DATE, counter_id INT, active INT DEFAULT 1,
  CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP
);
CREATE TABLE counter (CounterId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, CounterName VARCHAR(100), AccountId INT, active INT DEFAULT 1);

CREATE TABLE paymode (
  Modeid INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, PayName VARCHAR(60), Modetype_id VARCHAR(5) DEFAULT '1',
  NameMandetory VARCHAR(5) DEFAULT '0', MobileMandetory VARCHAR(5) DEFAULT '0', RoomTransfer VARCHAR(5) DEFAULT '0',
  CreditTransfer VARCHAR(5) DEFAULT '0', AccountId INT, disp_index INT DEFAULT 0, active INT DEFAULT 1,
  CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP
);
CREATE TABLE account_paymode (AccountId INT, PayModeId INT, PRIMARY KEY (AccountId, PayModeId));

-- extra charges offered on orders and bills: Type 1 a fixed amount, otherwise a percentage
CREATE TABLE extra_charge (
  Charge_id INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, Charge_Name VARCHAR(100), Value DECIMAL(12,2),
  Type VARCHAR(5) DEFAULT '1', active INT DEFAULT 1
);

CREATE TABLE complimentary_reason (reason_id INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, reason_name VARCHAR(200), active INT DEFAULT 1);

-- stores (godowns)
CREATE TABLE store (
  StorId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, StoreName VARCHAR(100), active INT DEFAULT 1,
  CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP
);

-- customers looked up by mobile number at billing
CREATE TABLE pos_customer (
  cust_id INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, cust_name VARCHAR(100), Mobile VARCHAR(30),
  GSTNo VARCHAR(30) DEFAULT '', cust_address VARCHAR(300) DEFAULT ''
);

-- ---- parties: one ledger table for suppliers, customers, employees and other ledgers ----
CREATE TABLE ledger_type (TypeId INT PRIMARY KEY, Name VARCHAR(30));
CREATE TABLE ledger (
  LedgerId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, ledger_type INT, LedgerName VARCHAR(150),
  LedgerPrefix VARCHAR(10) DEFAULT '', Country VARCHAR(60) DEFAULT '', State VARCHAR(60) DEFAULT '', City VARCHAR(60) DEFAULT '',
  Address_line1 VARCHAR(200) DEFAULT '', Address_line2 VARCHAR(200) DEFAULT '', CountryCode VARCHAR(10) DEFAULT '',
  MobileNo VARCHAR(30) DEFAULT '', EmailId VARCHAR(100) DEFAULT '', GSTNo VARCHAR(30) DEFAULT '',
  Bank_AccountNo VARCHAR(40) DEFAULT '', Bank_Name VARCHAR(100) DEFAULT '', IFSC_Code VARCHAR(20) DEFAULT '',
  Bank_AccountType VARCHAR(20) DEFAULT '', Opning_Balance_Amount DECIMAL(12,2) DEFAULT 0,
  Opning_Credit_Debit VARCHAR(5) DEFAULT '1', Opning_Balance_Date DATE, AccountGroup VARCHAR(60) DEFAULT '',
  AccountSubGroup VARCHAR(60) DEFAULT '', ContactPerson_Prefix VARCHAR(10) DEFAULT '', ContactPerson_Name VARCHAR(100) DEFAULT '',
  ContactPerson_Mobile VARCHAR(30) DEFAULT '', ContactPerson_Designation VARCHAR(60) DEFAULT '',
  SupplierCategoryId INT, SupplierSubCategoryId INT, DesignationId INT, Salary DECIMAL(12,2) DEFAULT 0,
  SalaryAdvanceCatId INT, SalaryAdvanceSubCatId INT, PAN_No VARCHAR(20) DEFAULT '', Aadhar_No VARCHAR(20) DEFAULT '',
  PF_AccountNo VARCHAR(30) DEFAULT '', BirthDate DATE, AnniversaryDate DATE, counter_id INT, store_id INT,
  active INT DEFAULT 1, CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP
);

-- ---- table service: KOT lines, bill lines, settlements, customer-app orders, SMS (Orders) ----
-- a KOT line; a cancellation makes a KOT of its own (kot.CancelFromKotId) holding the cancelled quantity
CREATE TABLE kot_item (
  KotItemId INT AUTO_INCREMENT PRIMARY KEY, KotId INT, MenuId INT, ItemQty INT, ItemRate DECIMAL(12,2),
  CancelQty INT DEFAULT 0, Note VARCHAR(200) DEFAULT '', ServingId INT DEFAULT 0, Toppings VARCHAR(200) DEFAULT '',
  KitchenScreen VARCHAR(5) DEFAULT '0', ItemPrint VARCHAR(5) DEFAULT '1', InKitchen INT DEFAULT 0,
  CancelledBy INT, CancelledDate TIMESTAMP
);

-- a bill line; Cancelled 1 for a line taken off when the bill was modified
CREATE TABLE bill_item (
  BillItemId INT AUTO_INCREMENT PRIMARY KEY, Invoice_id INT, MenuId INT, ItemQty INT, ItemRate DECIMAL(12,2),
  ServingId INT DEFAULT 0, Toppings VARCHAR(200) DEFAULT '', Note VARCHAR(200) DEFAULT '', Cancelled INT DEFAULT 0
);
CREATE TABLE bill_extra_charge (Invoice_id INT, Charge_id INT, Charge_Name VARCHAR(100), Value DECIMAL(12,2), Type VARCHAR(5));
CREATE TABLE bill_tax (Invoice_id INT, TaxGroupID INT, Tax_percentage DECIMAL(6,2), Tax_Amount DECIMAL(12,2));

-- a payment against a bill
CREATE TABLE settlement (
  Settlementid INT AUTO_INCREMENT PRIMARY KEY, Invoice_id INT, Paymodeid INT, SettlementDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  ReceivedAmount DECIMAL(12,2), ReturnAmount DECIMAL(12,2) DEFAULT 0, reference_id VARCHAR(60) DEFAULT '',
  CustName VARCHAR(100) DEFAULT '', Mobile VARCHAR(30) DEFAULT '', Note VARCHAR(200) DEFAULT '', cust_id INT DEFAULT 0,
  account_id INT DEFAULT 0, room_no VARCHAR(30) DEFAULT '', user_id INT
);

CREATE TABLE customer_order_item (order_item_id INT AUTO_INCREMENT PRIMARY KEY, order_id INT, MenuId INT, ItemQty INT, ItemRate DECIMAL(12,2));

-- the hotel's SMS parameters, and the messages its SMS gateway (the backend stands in for it) received
CREATE TABLE sms_para (hotel_id INT PRIMARY KEY, Authkey VARCHAR(60), route VARCHAR(20), country_code VARCHAR(5), SenderId VARCHAR(20), TemplateId VARCHAR(40), TemplateMsg VARCHAR(300));
CREATE TABLE sms_log (sms_id INT AUTO_INCREMENT PRIMARY KEY, authkey VARCHAR(60), mobiles VARCHAR(200), message VARCHAR(1000), sender VARCHAR(20), route VARCHAR(20), CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

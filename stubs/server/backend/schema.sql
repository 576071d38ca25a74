-- Schema of the replacement backend (H2, MySQL mode). Every table is scoped by hotel_id.

-- ---- organisation, users, rights, settings ----
CREATE TABLE hotel (
  hotel_id INT AUTO_INCREMENT PRIMARY KEY,
  hotel_name VARCHAR(100), address_one VARCHAR(200), address_two VARCHAR(200), owner_contact VARCHAR(30),
  Emailid VARCHAR(100), Footer_text VARCHAR(200), softby VARCHAR(100), billprefix VARCHAR(20),
  SupportContactNo VARCHAR(30), plan_exp INT DEFAULT 1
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

CREATE TABLE menu (
  MenuID INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, MenuName VARCHAR(150), MenuCode VARCHAR(30) DEFAULT '',
  MenuAlias VARCHAR(150) DEFAULT '', MenuPrintingName VARCHAR(150) DEFAULT '', DispalyIndex INT DEFAULT 0,
  GroupID INT, MenuCategoryID INT, MenuSubCategoryID INT, Item_Mode VARCHAR(5) DEFAULT '2',
  aps_value VARCHAR(5) DEFAULT '0', kitchen_value VARCHAR(5) DEFAULT '1', print_item_value VARCHAR(5) DEFAULT '1',
  MultipleServing VARCHAR(5) DEFAULT '0', MenuStatus VARCHAR(20) DEFAULT 'Active', active INT DEFAULT 1,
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
  Bill_Amount DECIMAL(12,2) DEFAULT 0, Bal_Amount DECIMAL(12,2) DEFAULT 0, status INT DEFAULT 1
);

-- orders placed by customers through the customer app
CREATE TABLE customer_order (
  order_id INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, outlet_id INT, table_id INT, Mobileno VARCHAR(30),
  status VARCHAR(10) DEFAULT 'pending', CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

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
  hotel_id INT, UserName VARCHAR(50), Password VARCHAR_CASESENSITIVE(50), UName VARCHAR(100), PhoneNo VARCHAR(30),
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

-- ---- billing masters (outlets, tables, taxes, pay modes, counters, charges, reasons) ----
-- rooms checked in at the hotel's lodging (its front office), to which a bill can be posted
CREATE TABLE room_checkin (
  VoucherId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, RoomId INT, RoomNo VARCHAR(20), CustomerId INT,
  CustomerName VARCHAR(100), CustomerMobile VARCHAR(30), YearId INT, ServiceCategoryId INT, checked_out INT DEFAULT 0
);
-- reference lists of the outlet form: billing modes, printing modes, settlement settings
CREATE TABLE outlet_type (type_id INT PRIMARY KEY, Name VARCHAR(60), display_index INT DEFAULT 0);
CREATE TABLE printing_type (print_id INT PRIMARY KEY, print_Name VARCHAR(60));
CREATE TABLE settlement_type (settl_id INT PRIMARY KEY, settl_Name VARCHAR(60));

-- ---- store side: raw-material categories, stock vouchers, the stock ledger, recipes, closing stock ----
CREATE TABLE material_category (raw_cat_id INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, raw_cat_name VARCHAR(100), active INT DEFAULT 1, CreatedBy INT);
CREATE TABLE material_sub_category (
  raw_sub_cat_id INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, raw_cat_id INT, raw_sub_cat_name VARCHAR(100),
  active INT DEFAULT 1, CreatedBy INT
);
-- one header per stock voucher; kind purchase, stock (opening stock), consumption, wastage, transfer, production
-- or closing (a closing-stock count, whose sold quantity is billed to a customer ledger bound to the store)
CREATE TABLE stock_voucher (
  VoucherId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, kind VARCHAR(12), Refference_No VARCHAR(30) DEFAULT '',
  InvoiceNo VARCHAR(60) DEFAULT '', party_id INT, emp_id INT, VoucherDate DATE, from_store INT, to_store INT,
  Subtotal DECIMAL(12,2) DEFAULT 0, DiscountPercent DECIMAL(12,2) DEFAULT 0, DiscountAmount DECIMAL(12,2) DEFAULT 0,
  TaxebleAmount DECIMAL(12,2) DEFAULT 0, VAT_Per DECIMAL(12,2) DEFAULT 0, VAT_Amount DECIMAL(12,2) DEFAULT 0,
  IGST_Per DECIMAL(12,2) DEFAULT 0, IGST_Amount DECIMAL(12,2) DEFAULT 0, CGST_Per DECIMAL(12,2) DEFAULT 0,
  CGST_Amount DECIMAL(12,2) DEFAULT 0, SGST_Per DECIMAL(12,2) DEFAULT 0, SGST_Amount DECIMAL(12,2) DEFAULT 0,
  Other_Amount DECIMAL(12,2) DEFAULT 0, TradeDiscount DECIMAL(12,2) DEFAULT 0, Freight DECIMAL(12,2) DEFAULT 0,
  Roundoff DECIMAL(12,2) DEFAULT 0, Invoice_Amount DECIMAL(12,2) DEFAULT 0, ExtraCharges DECIMAL(12,2) DEFAULT 0,
  invoice_id INT, active INT DEFAULT 1,
  CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP
);

-- the one ledger of stock movements that every voucher writes and the stock reports read: one row per line and
-- store side; io is 1 into the store and -1 out of it, so a store's stock of an item is SUM(io * (qty + free_qty))
-- over the rows of active vouchers
CREATE TABLE stock_ledger (
  id INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, voucher_id INT, kind VARCHAR(12), EntryDate DATE, store_id INT,
  product_id INT, io INT, qty DECIMAL(12,3) DEFAULT 0, free_qty DECIMAL(12,3) DEFAULT 0, qty2 DECIMAL(12,3) DEFAULT 0,
  rate DECIMAL(12,2) DEFAULT 0, amount DECIMAL(12,2) DEFAULT 0, unit VARCHAR(30) DEFAULT '', unit2 VARCHAR(30) DEFAULT '',
  disc_per DECIMAL(12,2) DEFAULT 0, disc_amount DECIMAL(12,2) DEFAULT 0, taxable_amount DECIMAL(12,2) DEFAULT 0,
  igst_per DECIMAL(12,2) DEFAULT 0, igst_amount DECIMAL(12,2) DEFAULT 0, cgst_per DECIMAL(12,2) DEFAULT 0,
  cgst_amount DECIMAL(12,2) DEFAULT 0, sgst_per DECIMAL(12,2) DEFAULT 0, sgst_amount DECIMAL(12,2) DEFAULT 0,
  other_amount DECIMAL(12,2) DEFAULT 0, total_amount DECIMAL(12,2) DEFAULT 0,
  opening_qty DECIMAL(12,3), closing_qty DECIMAL(12,3)
);

-- recipes: the raw materials one sale item takes
CREATE TABLE recipe (
  RecepiId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, MenuId INT, RecepiDate DATE, Subtotal DECIMAL(12,2) DEFAULT 0,
  active INT DEFAULT 1, CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP
);
CREATE TABLE recipe_line (
  id INT AUTO_INCREMENT PRIMARY KEY, RecepiId INT, product_id INT, qty DECIMAL(12,3), rate DECIMAL(12,2) DEFAULT 0,
  amount DECIMAL(12,2) DEFAULT 0, unit VARCHAR(30) DEFAULT '', store_id INT, disc_per DECIMAL(12,2) DEFAULT 0,
  disc_amount DECIMAL(12,2) DEFAULT 0, taxable_amount DECIMAL(12,2) DEFAULT 0, igst_per DECIMAL(12,2) DEFAULT 0,
  igst_amount DECIMAL(12,2) DEFAULT 0, cgst_per DECIMAL(12,2) DEFAULT 0, cgst_amount DECIMAL(12,2) DEFAULT 0,
  sgst_per DECIMAL(12,2) DEFAULT 0, sgst_amount DECIMAL(12,2) DEFAULT 0, other_amount DECIMAL(12,2) DEFAULT 0,
  total_amount DECIMAL(12,2) DEFAULT 0
);

-- ---- finance: expense heads, designations, vouchers and the ledger of account entries ----
-- expense (ledger) categories and their sub-categories
CREATE TABLE expense_category (
  CategoryId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, CategoryName VARCHAR(100), active INT DEFAULT 1,
  CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE expense_sub_category (
  SubCategoryId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, CategoryId INT, SubCategoryName VARCHAR(100),
  active INT DEFAULT 1, CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- employee designations (reference rows)
CREATE TABLE designation (DesignationId INT PRIMARY KEY, Name VARCHAR(60));

-- every finance voucher. VoucherType: inward (receipt), payment, ac_transfer, emp_sal (salary), emp_adv
-- (employee advance), expense, other_sale, jv (journal). VoucherNo runs per hotel and type. AccountId is the
-- money account (the from-account of a transfer, ToAccountId its to-account); LedgerId the party.
-- Expense extras: InvoiceNo, Tax, InvoiceAmount, PaidAmount (0 when not paid now). DrCr: a journal's side
-- for the party ('Dr' or 'Cr').
CREATE TABLE voucher (
  VoucherId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, VoucherType VARCHAR(20), VoucherNo INT, VoucherDate DATE,
  LedgerId INT, AccountId INT, ToAccountId INT, PayModeId INT, CategoryId INT, SubCategoryId INT,
  Amount DECIMAL(12,2) DEFAULT 0, Discount DECIMAL(12,2) DEFAULT 0, Tds DECIMAL(12,2) DEFAULT 0,
  Tax DECIMAL(12,2) DEFAULT 0, InvoiceAmount DECIMAL(12,2) DEFAULT 0, PaidAmount DECIMAL(12,2) DEFAULT 0,
  InvoiceNo VARCHAR(40) DEFAULT '', DrCr VARCHAR(5) DEFAULT '', RefNo VARCHAR(60) DEFAULT '', Note VARCHAR(300) DEFAULT '',
  active INT DEFAULT 1, CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- the salary sheet of an emp_sal voucher (SalaryMonth as the screen shows it, e.g. "March / 2024")
CREATE TABLE salary_detail (
  VoucherId INT PRIMARY KEY, SalaryMonth VARCHAR(30), PresentDays DECIMAL(6,2) DEFAULT 0,
  BasicSalary DECIMAL(12,2) DEFAULT 0, PresentAmount DECIMAL(12,2) DEFAULT 0, OtAmount DECIMAL(12,2) DEFAULT 0,
  Bonus DECIMAL(12,2) DEFAULT 0, TotalSalary DECIMAL(12,2) DEFAULT 0, AdvanceThisMonth DECIMAL(12,2) DEFAULT 0,
  PrevOutstanding DECIMAL(12,2) DEFAULT 0, CarryForward DECIMAL(12,2) DEFAULT 0, LoanCuttings DECIMAL(12,2) DEFAULT 0,
  AdvanceCuttings DECIMAL(12,2) DEFAULT 0, OtherCuttings DECIMAL(12,2) DEFAULT 0, TotalPayable DECIMAL(12,2) DEFAULT 0,
  BalanceCarryForward DECIMAL(12,2) DEFAULT 0
);

-- THE ledger of account entries: every voucher above, and every other document that moves money or a party's
-- balance (a bill settlement, ...), writes its legs here; the account and party reports read only this table
-- (plus the openings on account and ledger). Double entry: each document's legs balance (sum Dr = sum Cr).
--   Head 'account': a money account (AccountId); Dr = money in, Cr = money out.
--   Head 'ledger':  a party (LedgerId); Dr = the party owes us more (or we owe it less), Cr the reverse.
--   Any other Head is the contra side without a balance of its own: 'expense' (with CategoryId/SubCategoryId),
--   'income', 'sale', 'discount', 'tds', 'journal', 'purchase' (a purchase bill owed to its supplier).
-- Every leg carries what it knows of the rest: an account leg names its party (LedgerId) and pay mode, so a
-- statement can show them. VoucherType/VoucherId/VoucherNo name the document (VoucherType 'settlement' with
-- VoucherId = bill.Invoice_id and VoucherNo = bill.Invoice_No for a settled bill: Dr the pay mode's account, or
-- Dr the customer's ledger for a credit pay mode, against Cr Head 'sale'). Deleting a document sets its legs'
-- active to 0; only active legs count.
-- Balances: an account = account.OpeningBalance + SUM(Dr - Cr) of its 'account' legs; a party = its opening
-- (ledger.Opning_Balance_Amount, negative when Opning_Credit_Debit = '1', credit) + SUM(Dr - Cr) of its
-- 'ledger' legs: positive = it owes us (receivable), negative = we owe it (payable).
-- backend.Accounts.entry(...) writes one leg.
CREATE TABLE account_entry (
  EntryId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, EntryDate DATE, VoucherType VARCHAR(20), VoucherId INT,
  VoucherNo INT, Head VARCHAR(10), AccountId INT, LedgerId INT, PayModeId INT, CategoryId INT, SubCategoryId INT,
  Dr DECIMAL(12,2) DEFAULT 0, Cr DECIMAL(12,2) DEFAULT 0, Note VARCHAR(300) DEFAULT '', active INT DEFAULT 1,
  CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- ---- menu masters (Menus.java): groups, categories, units with audit; servings, toppings, item images ----
ALTER TABLE menu_group ADD (CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP);
ALTER TABLE menu_category ADD (DisplayIndex INT DEFAULT 0, CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP);
ALTER TABLE menu_sub_category ADD (CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP);
ALTER TABLE unit ADD (CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

-- item groups: the groups that the stock side sorts items into
CREATE TABLE item_group (
  ItemGroupID INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, ItemGroupName VARCHAR(100), DisplayIndex INT DEFAULT 0,
  active INT DEFAULT 1, CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP
);

-- servings (portion sizes) and toppings (add-ons), each with a category and a default rate
CREATE TABLE serving_category (
  SerCatId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, SerCatName VARCHAR(100), DisplayIndex INT DEFAULT 0,
  active INT DEFAULT 1, CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP
);
CREATE TABLE serving (
  ServingID INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, ServingName VARCHAR(100), SerCatId INT, Rate DECIMAL(12,2) DEFAULT 0,
  DisplayIndex INT DEFAULT 0, active INT DEFAULT 1,
  CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP
);
CREATE TABLE topping_category (
  TopCatId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, TopCatName VARCHAR(100), DisplayIndex INT DEFAULT 0,
  active INT DEFAULT 1, CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP
);
CREATE TABLE topping (
  ToppingId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, ToppingName VARCHAR(100), TopCatId INT, Rate DECIMAL(12,2) DEFAULT 0,
  DisplayIndex INT DEFAULT 0, active INT DEFAULT 1,
  CreatedBy INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, ModifiedBy INT, ModifiedDate TIMESTAMP
);
-- the servings a customisable item offers per outlet, and the toppings per serving and outlet
CREATE TABLE menu_serving (MenuId INT, OutletID INT, ServingID INT, Rate DECIMAL(12,2), PRIMARY KEY (MenuId, OutletID, ServingID));
CREATE TABLE menu_topping (
  MenuId INT, ToppingId INT, ServingId INT, SectionId INT, Rate DECIMAL(12,2), PRIMARY KEY (MenuId, ToppingId, ServingId, SectionId)
);

-- the uploaded image of a menu item, base64 (menu.img_url points at menu_image.php)
CREATE TABLE menu_image (MenuId INT PRIMARY KEY, data CLOB);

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

-- ---- sales reports (Reports) ----
-- the ratings customers give through the feedback link of their e-bill SMS (1 to 5), for today's summary
CREATE TABLE feedback (FeedbackId INT AUTO_INCREMENT PRIMARY KEY, hotel_id INT, Invoice_id INT, RatingNo INT, CreatedDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
-- end of sales reports
-- ---- stock and account reports (StockReports, AccountReports) ----
-- the group types the stock report offers: raw 1 raw materials, 0 sale items kept in stock, NULL every item
CREATE TABLE stock_group_type (GroupType INT PRIMARY KEY, GroupName VARCHAR(60), raw INT);
-- end of stock and account reports

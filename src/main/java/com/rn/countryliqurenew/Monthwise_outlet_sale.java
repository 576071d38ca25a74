package com.rn.countryliqurenew;

// The month-wise sale of one outlet, chosen in the outlet list: monthly_sale_report's months as
// daywise_sale_rpt shows days.
public class Monthwise_outlet_sale extends daywise_sale_rpt {
    {
        report = "monthly_sale_report";
        title = "Month-wise Outlet Sale";
        pdf_name = "Monthwise_outlet_sale_report.pdf";
        first_head = "  Month    ";
        outlet_wise = true;
    }
}

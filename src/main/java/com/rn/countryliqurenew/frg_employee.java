package com.rn.countryliqurenew;

/** Employee master: the employees, deleted ones restored, a new employee and the HR details form. */
public class frg_employee extends frg_emp_exp
{
    public frg_employee()
    {
        layout = R.layout.frg_employee;
        new_form = EmployeeMaster_exp.class;
        modify_form = modify_employee.class;
        modify_key = "employee_id";
        page = "emp_exp";
        noun = "Employee";
    }
}
